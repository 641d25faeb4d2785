/*
 * Remote trading interface: a client posts put and buy orders by stock symbol, share count and
 * price, retracts them or checks their status by id, and lists those still outstanding, with each
 * call answered as a TradeResult or an array of them.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface Trading extends EJBObject {
    public TradeResult put(String symbol, int shares, int price) 
      throws RemoteException;
    public TradeResult buy(String symbol, int shares, int price) 
      throws RemoteException;
    /**
     * Retract and status calls take order ids as int, as stored in Trade's put and buy ids.
     */
    public TradeResult retractPut(int putID) throws RemoteException;
    public TradeResult retractBuy(int buyID) throws RemoteException;
    public TradeResult getPutStatus (int id) throws RemoteException;
    public TradeResult getBuyStatus (int id) throws RemoteException;
    public TradeResult[] getOutstandingPuts() throws RemoteException;
    public TradeResult[] getOutstandingBuys() throws RemoteException;
}
