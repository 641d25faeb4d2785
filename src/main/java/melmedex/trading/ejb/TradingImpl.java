/*
 * Runs one trader's trading session: ejbCreate looks up the four entity home interfaces through
 * JNDI, checks the trader's login and keeps that trader's key in currTraderID, which every later
 * call uses as the acting seller or buyer and as the owner check. put and buy first look for a
 * matching opposite pending order; on a match they create a Trade entity and remove that order,
 * otherwise they store a new PutOrder or BuyOrder. The status, retract and outstanding-order
 * methods read these entities back and report them as TradeResult objects, whose status field is 1
 * for a completed trade, 2 for a pending order, 3 for a retracted order, and 4 or 5 when a put or
 * buy is not found for this trader. ejbCreate must succeed before any other method, because the
 * homes and currTraderID are set only there.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;

public class TradingImpl implements javax.ejb.SessionBean {
     /**
      * Home references resolved once in ejbCreate and reused by every business method; they stay
      * null until ejbCreate has run.
      */
     protected TradeHome tradeHome;
     protected TraderHome traderHome;
     protected BuyOrderHome buyOrderHome;
     protected PutOrderHome putOrderHome;
     /**
      * Primary key of the logged-in trader, assigned as the last step of ejbCreate; put records it
      * as seller, buy as buyer, and the status and retract methods compare order and trade owners
      * against it.
      */
     protected int currTraderID;
     private SessionContext context;

     /**
      * Fails with CreateException when JNDI lookup fails, the user ID is unknown or the password
      * does not match, so no session exists without a checked login.
      */
     public void ejbCreate(String userID,String suppliedPassword)
     throws javax.ejb.CreateException, RemoteException {
          try {
               // open up references to the home interface objects
               InitialContext ic = new InitialContext();
               // Each lookup result is narrowed with PortableRemoteObject so that the cast also
               // works for RMI-IIOP stubs.
               tradeHome = (TradeHome) javax.rmi.PortableRemoteObject.narrow(ic.lookup("java:comp/env/ejb/TradeHome"), TradeHome.class);
               traderHome = (TraderHome) javax.rmi.PortableRemoteObject.narrow(ic.lookup("java:comp/env/ejb/TraderHome"), TraderHome.class);
               putOrderHome = (PutOrderHome) javax.rmi.PortableRemoteObject.narrow(ic.lookup("java:comp/env/ejb/PutOrderHome"), PutOrderHome.class);
               buyOrderHome = (BuyOrderHome) javax.rmi.PortableRemoteObject.narrow(ic.lookup("java:comp/env/ejb/BuyOrderHome"), BuyOrderHome.class);
               // Get the trader with the specified userID
               Trader trader = traderHome.findByUserID(userID);
               // A null result here and a FinderException from the finder both end in the same
               // "Invalid User ID" error.
               if (trader == null)
                    throw new CreateException("Invalid User ID");
               String password = trader.getPassword();
               // Validate the supplied login password
               if (suppliedPassword == null || password == null ||
               !passwordsMatch(suppliedPassword, password))
                    throw new CreateException("Invalid password");
               // Reached only after both checks pass; the cast assumes the Trader primary key is
               // an Integer.
               currTraderID = ((Integer) trader.getPrimaryKey()).intValue();
          }
          catch(javax.naming.NamingException e) {
               // Naming and EJB failures are wrapped with the cause's text, while a finder failure
               // is reported as an unknown user.
               throw new CreateException("Unable to create trading session: " + e.toString());
          }
          catch(FinderException e) {
               throw new CreateException("Invalid User ID");
          }
          catch(javax.ejb.EJBException e) {
               throw new CreateException("Unable to create trading session: " + e.toString());
          }
     }

     public void setSessionContext(SessionContext sc){
          context = sc;
     }

     public void ejbActivate(){}
     public void ejbPassivate(){}
     public void ejbRemove(){}

     /**
      * Sells shares of a stock at a price: fills against the first matching buy order if one
      * exists, else leaves a pending put order and returns its key for getPutStatus or retractPut.
      */
     public TradeResult put(String stock, int shares, int price)
     throws javax.ejb.EJBException, RemoteException {
          try {
               // must check for a match
               Collection matches = buyOrderHome.findMatches(stock,shares,price);
               Iterator mi = matches.iterator();
               // An empty collection, like a FinderException, falls through to the put-order
               // branch below.
               if (matches.size() > 0) {
                    BuyOrder bo = (BuyOrder) javax.rmi.PortableRemoteObject.narrow(mi.next(), BuyOrder.class);
                    // The trade records this put's shares and price, not those stored on the
                    // matched buy order.
                    Trade trade = tradeHome.create();
                    trade.setSellerID(currTraderID);
                    trade.setBuyerID(bo.getBuyerID());
                    trade.setBuyID(((Integer) bo.getPrimaryKey()).intValue());
                    trade.setStock(stock);
                    trade.setShares(shares);
                    trade.setPrice(price);
                    trade.setTransTime(new java.util.Date());
                    // The buy order is removed only after the trade is created and filled in; a
                    // RemoveException then reaches the caller as an EJBException.
                    bo.remove();
                    TradeResult tr = new TradeResult();
                    // Status 1 with tradeType 1 reports a completed trade from the seller's side;
                    // putID stays unset because a match creates no PutOrder.
                    tr.status = 1;
                    tr.tradeID = ((Integer) trade.getPrimaryKey()).intValue();
                    tr.sellerID = currTraderID;
                    tr.buyerID = trade.getBuyerID();
                    tr.tradeType = 1;
                    tr.stock = stock;
                    tr.price = price;
                    tr.shares = shares;
                    return tr;
               }
          }
          catch(FinderException e) { // no match available
          }
          catch(javax.ejb.CreateException e) {
               e.printStackTrace();
          }
          catch(javax.ejb.RemoveException e) {
               e.printStackTrace();
               throw new javax.ejb.EJBException("Unable to remove buy order");
          }
          // Create new PutOrder entity bean
          try {
               PutOrder po = putOrderHome.create();
               po.setSellerID(currTraderID);
               po.setStock(stock);
               po.setShares(shares);
               po.setPrice(price);
               po.setPutTime(new java.util.Date());
               TradeResult tr = new TradeResult();
               // Status 2 marks a pending order; putID carries the new entity's key, which
               // getPutStatus and retractPut take later.
               tr.status = 2;
               tr.sellerID = currTraderID;
               tr.putID = ((Integer) po.getPrimaryKey()).intValue();
               tr.tradeType = 1;
               tr.stock = stock;
               tr.price = price;
               tr.shares = shares;
               return tr;
          }
          catch(javax.ejb.CreateException e) {
               e.printStackTrace();
               throw new javax.ejb.EJBException("Unable to create new put order");
          }
     }

     /**
      * Mirror of put for purchases: fills against the first matching put order, else stores a
      * pending buy order with this trader as buyer.
      */
     public TradeResult buy(String stock, int shares, int price)
     throws javax.ejb.EJBException, RemoteException {
          try {
               // must check for a match
               Collection matches = putOrderHome.findMatches(stock,shares,price);
               Iterator mi = matches.iterator();
               if (matches.size() > 0) {
                    PutOrder po = (PutOrder) javax.rmi.PortableRemoteObject.narrow(mi.next(), PutOrder.class);
                    Trade trade = tradeHome.create();
                    trade.setBuyerID(currTraderID);
                    trade.setSellerID(po.getSellerID());
                    // The trade keeps the put order's key, which getPutStatus later uses through
                    // findByPutID once that order is gone.
                    trade.setPutID(((Integer) po.getPrimaryKey()).intValue());
                    trade.setStock(stock);
                    trade.setShares(shares);
                    trade.setPrice(price);
                    trade.setTransTime(new java.util.Date());
                    // Removed after the trade is filled in, so the seller can still find the deal
                    // through the trade.
                    po.remove();
                    TradeResult tr = new TradeResult();
                    tr.status = 1;
                    tr.tradeID = ((Integer) trade.getPrimaryKey()).intValue();
                    tr.buyerID = currTraderID;
                    tr.sellerID = trade.getSellerID();
                    // tradeType 2 marks results reported from the buyer's side.
                    tr.tradeType = 2;
                    tr.stock = stock;
                    tr.price = price;
                    tr.shares = shares;
                    return tr;
               }
          }
          catch(FinderException e) { // no match available
          }
          catch(javax.ejb.CreateException e) {
               e.printStackTrace();
          }
          catch(javax.ejb.RemoveException e) {
               e.printStackTrace();
               throw new javax.ejb.EJBException("Unable to remove put order");
          }
          // Create new BuyOrder entity bean to hold information
          // related to submitted order.
          // Return TradeResult output object
          try {
               BuyOrder bo = buyOrderHome.create();
               bo.setBuyerID(currTraderID);
               bo.setStock(stock);
               bo.setShares(shares);
               bo.setPrice(price);
               bo.setBuyTime(new java.util.Date());
               TradeResult tr = new TradeResult();
               tr.status = 2;
               tr.buyerID = currTraderID;
               // The returned buyID is the key getBuyStatus and retractBuy accept.
               tr.buyID = ((Integer) bo.getPrimaryKey()).intValue();
               tr.tradeType = 2;
               tr.stock = stock;
               tr.price = price;
               tr.shares = shares;
               return tr;
          }
          catch(javax.ejb.CreateException e) {
               e.printStackTrace();
               throw new javax.ejb.EJBException("Unable to create new buy order");
          }
     }

     /**
      * Checks the pending put order first, then a trade made from it, and reports only what
      * belongs to this trader. Example: put 7 owned by another trader ends in status 4.
      */
     public TradeResult getPutStatus(int putID)
     throws javax.ejb.EJBException, RemoteException {
          PutOrder po = null;
          try {
               // A FinderException is swallowed and leaves po null, the same as a null result.
               po = putOrderHome.findByPrimaryKey(new Integer(putID));
          }
          catch(FinderException e) {
          }
          if (po == null) {
               Trade t = null;
               try {
                    // A missing order may already have been filled, so the trade is looked up by
                    // the put's key.
                    t = tradeHome.findByPutID(putID);
               }
               catch(FinderException e) {
               }
               if (t != null) {
                    // A trade whose seller is another trader falls through to the status 4 result.
                    if (t.getSellerID() == currTraderID) {
                         TradeResult tr = new TradeResult();
                         tr.status = 1;
                         tr.tradeID = ((Integer) t.getPrimaryKey()).intValue();
                         tr.sellerID = currTraderID;
                         tr.buyerID = t.getBuyerID();
                         tr.tradeType = 1;
                         tr.stock = t.getStock();
                         tr.price = t.getPrice();
                         tr.shares = t.getShares();
                         return tr;
                    }
               }
          }
          // An existing put order owned by another trader skips the trade lookup and also ends in
          // status 4.
          if (po != null) {
               if (po.getSellerID() == currTraderID) {
                    TradeResult tr = new TradeResult();
                    tr.status = 2;
                    tr.sellerID = po.getSellerID();
                    tr.putID = ((Integer) po.getPrimaryKey()).intValue();
                    tr.tradeType = 1;
                    tr.stock = po.getStock();
                    tr.price = po.getPrice();
                    tr.shares = po.getShares();
                    return tr;
               }
          }
          // Status 4 echoes only the requested putID, with no stock, price or share data.
          TradeResult tr = new TradeResult();
          tr.status = 4;
          tr.putID = putID;
          return tr;
     }

     /**
      * Same lookup order as getPutStatus, for buy orders, checking the buyer instead of the seller
      * and returning status 5 when nothing matches.
      */
     public TradeResult getBuyStatus(int buyID)
     throws javax.ejb.EJBException, RemoteException {
          BuyOrder br = null;
          try {
               br = buyOrderHome.findByPrimaryKey(new Integer(buyID));
          }
          catch(FinderException e) {
          }
          if (br == null) {
               Trade t = null;
               try {
                    // Finds a trade filled from this buy order, keyed by the buyID that put stored
                    // on the trade.
                    t = tradeHome.findByBuyID(buyID);
               }
               catch(FinderException e) {
               }
               if (t != null) {
                    if (t.getBuyerID() == currTraderID) {
                         TradeResult tr = new TradeResult();
                         tr.status = 1;
                         tr.tradeID = ((Integer) t.getPrimaryKey()).intValue();
                         tr.sellerID = t.getSellerID();
                         tr.buyerID = currTraderID;
                         tr.tradeType = 2;
                         tr.stock = t.getStock();
                         tr.price = t.getPrice();
                         tr.shares = t.getShares();
                         return tr;
                    }
               }
          }
          if (br != null) {
               if (br.getBuyerID() == currTraderID) {
                    TradeResult tr = new TradeResult();
                    tr.status = 2;
                    tr.buyerID = br.getBuyerID();
                    tr.buyID = ((Integer) br.getPrimaryKey()).intValue();
                    tr.tradeType = 2;
                    tr.stock = br.getStock();
                    tr.price = br.getPrice();
                    tr.shares = br.getShares();
                    return tr;
               }
          }
          // Status 5 is the buy-side counterpart of status 4.
          TradeResult tr = new TradeResult();
          tr.status = 5;
          tr.buyID = buyID;
          return tr;
     }

     /**
      * Deletes a pending put order owned by this trader and returns its last details with status
      * 3; an order already filled, unknown or owned by someone else gives status 4.
      */
     public TradeResult retractPut(int putID)
     throws javax.ejb.EJBException, RemoteException {
          try {
               PutOrder po = putOrderHome.findByPrimaryKey(new Integer(putID));
               if (po != null) {
                    if (po.getSellerID() == currTraderID) {
                         TradeResult tr = new TradeResult();
                         // The result is built from the entity before remove is called, because a
                         // removed entity can no longer be read.
                         tr.status = 3;
                         tr.sellerID = po.getSellerID();
                         tr.putID = ((Integer) po.getPrimaryKey()).intValue();
                         tr.tradeType = 1;
                         tr.stock = po.getStock();
                         tr.price = po.getPrice();
                         tr.shares = po.getShares();
                         po.remove();
                         return tr;
                    }
               }
               // Reached when the order belongs to another trader; the order is left in place.
               TradeResult tr = new TradeResult();
               tr.status = 4;
               tr.putID = putID;
               return tr;
          }
          catch(FinderException e) {
               TradeResult tr = new TradeResult();
               tr.status = 4;
               tr.putID = putID;
               return tr;
          }
          catch(javax.ejb.RemoveException e) {
               // A failed removal is rethrown as EJBException rather than returned as a status.
               e.printStackTrace();
               throw new javax.ejb.EJBException("Unable to remove put order");
          }
     }

     /**
      * Buy-side mirror of retractPut: status 3 after removing this trader's buy order, status 5
      * otherwise.
      */
     public TradeResult retractBuy(int buyID)
     throws javax.ejb.EJBException, RemoteException {
          try {
               BuyOrder bo = buyOrderHome.findByPrimaryKey(new Integer(buyID));
               if (bo != null) {
                    if (bo.getBuyerID() == currTraderID) {
                         TradeResult tr = new TradeResult();
                         tr.status = 3;
                         tr.buyerID = bo.getBuyerID();
                         tr.buyID = ((Integer) bo.getPrimaryKey()).intValue();
                         tr.tradeType = 2;
                         tr.stock = bo.getStock();
                         tr.price = bo.getPrice();
                         tr.shares = bo.getShares();
                         bo.remove();
                         return tr;
                    }
               }
               TradeResult tr = new TradeResult();
               tr.status = 5;
               tr.buyID = buyID;
               return tr;
          }
          catch(FinderException e) {
               TradeResult tr = new TradeResult();
               tr.status = 5;
               tr.buyID = buyID;
               return tr;
          }
          catch(javax.ejb.RemoveException e) {
               e.printStackTrace();
               throw new javax.ejb.EJBException("Unable to remove buy order");
          }
     }

     /**
      * Lists every pending put order of this trader, each with status 2; filled or retracted
      * orders no longer exist and so are not included.
      */
     public TradeResult[] getOutstandingPuts()
     throws javax.ejb.EJBException, RemoteException {
          try {
               Collection pos = putOrderHome.findBySellerID(currTraderID);
               Iterator poi = pos.iterator();
               ArrayList status = new ArrayList();
               while(poi.hasNext()) {
                    // Finder collections hold remote references, so each element is narrowed
                    // before its getters are called.
                    PutOrder po = (PutOrder) javax.rmi.PortableRemoteObject.narrow(poi.next(), PutOrder.class);
                    TradeResult tr = new TradeResult();
                    tr.status = 2;
                    tr.sellerID = po.getSellerID();
                    tr.putID = ((Integer) po.getPrimaryKey()).intValue();
                    tr.tradeType = 1;
                    tr.stock = po.getStock();
                    tr.price = po.getPrice();
                    tr.shares = po.getShares();
                    status.add(tr);
               }
               // toArray with a presized array gives a TradeResult[]; no orders give a zero-length
               // array.
               return (TradeResult[]) status.toArray(new TradeResult[status.size()]);
          }
          catch(FinderException e) {
               e.printStackTrace();
               // A finder failure is printed and reported as an empty list rather than an error.
               return new TradeResult[0];
          }
     }

     /**
      * Same as getOutstandingPuts for this trader's pending buy orders, with buyerID and buyID set
      * instead.
      */
     public TradeResult[] getOutstandingBuys()
     throws javax.ejb.EJBException, RemoteException {
          try {
               Collection bos = buyOrderHome.findByBuyerID(currTraderID);
               Iterator boi = bos.iterator();
               ArrayList status = new ArrayList();
               while(boi.hasNext()) {
                    BuyOrder bo = (BuyOrder) javax.rmi.PortableRemoteObject.narrow(boi.next(), BuyOrder.class);
                    TradeResult tr = new TradeResult();
                    tr.status = 2;
                    tr.buyerID = bo.getBuyerID();
                    tr.buyID = ((Integer) bo.getPrimaryKey()).intValue();
                    tr.tradeType = 2;
                    tr.stock = bo.getStock();
                    tr.price = bo.getPrice();
                    tr.shares = bo.getShares();
                    status.add(tr);
               }
               return (TradeResult[]) status.toArray(new TradeResult[status.size()]);
          }
          catch(FinderException e) {
               e.printStackTrace();
               return new TradeResult[0];
          }
     }
     
     /**
      * Compares two non-null strings without returning early: the length difference and each
      * character difference are ORed into diff, so any difference makes it nonzero. Example: "abc"
      * against "abd" gives 0 from the lengths, then 'c'^'d' nonzero, so false; "ab" against "abc"
      * gives 2^3 = 1, so false even though the shared prefix matches.
      */
     private static boolean passwordsMatch(String supplied, String stored) {
          int diff = supplied.length() ^ stored.length();
          int n = Math.min(supplied.length(), stored.length());
          // Only the first min(length) characters are compared; a length mismatch is already in
          // diff from the XOR above.
          for (int i = 0; i < n; i++)
               diff |= supplied.charAt(i) ^ stored.charAt(i);
          return diff == 0;
     }
     
}
