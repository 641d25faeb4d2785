/*
 * Home for trades: create builds a new entity keyed by TradeImpl's generated id, and the finders
 * look trades up by key, by buyer, by seller, by trader, or by order id.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface TradeHome extends EJBHome {
    
    public Trade create() throws RemoteException, CreateException;

    public Trade findByPrimaryKey(Integer tradeID)
      throws RemoteException, FinderException;

     public Collection findByBuyerID(int buyerID)
       throws RemoteException, FinderException;

     public Collection findBySellerID(int sellerID)
       throws RemoteException, FinderException;

     public Collection findByTraderID(int traderID)
       throws RemoteException, FinderException;

     /**
      * findByPutID and findByBuyID return a single Trade rather than a Collection, so each expects
      * at most one trade per order id.
      */
     public Trade findByPutID(int putID)
       throws RemoteException, FinderException;

     public Trade findByBuyID(int buyID)
       throws RemoteException, FinderException;
}
