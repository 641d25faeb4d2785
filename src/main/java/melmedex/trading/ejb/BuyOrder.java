/*
 * Remote view of one buy order entity, through which clients read and set its buyer id, stock,
 * share count, price and buy time; every accessor may throw RemoteException because each call
 * crosses to the container.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

public interface BuyOrder extends EJBObject {
    
    public int getBuyerID() throws RemoteException;
    public void setBuyerID(int buyerID) throws RemoteException;
    
    public String getStock() throws RemoteException;
    public void setStock(String stockName) throws RemoteException;
    
    public int getShares() throws RemoteException;
    public void setShares(int shares) throws RemoteException;
    
    public int getPrice() throws RemoteException;
    public void setPrice(int price) throws RemoteException;
    
    public Date getBuyTime() throws RemoteException;
    public void setBuyTime(Date buyTime) throws RemoteException;
    
}
