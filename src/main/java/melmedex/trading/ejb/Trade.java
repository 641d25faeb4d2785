/*
 * Remote view of one trade entity, which records a seller and a buyer id, a put and a buy order
 * id, the stock, share count, price and transaction time; every accessor may throw RemoteException
 * because each call crosses to the container.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

public interface Trade extends EJBObject {
    
    public int getSellerID() throws RemoteException;
    public void setSellerID(int sellerID) throws RemoteException;
    
    public int getBuyerID() throws RemoteException;
    public void setBuyerID(int buyerID) throws RemoteException;
    
    /**
     * The put and buy ids are plain int values, not references to the PutOrder or BuyOrder
     * entities, so nothing here keeps them in step with those orders.
     */
    public int getPutID() throws RemoteException;
    public void setPutID(int putID) throws RemoteException;
    
    public int getBuyID() throws RemoteException;
    public void setBuyID(int buyID) throws RemoteException;
    
    public String getStock() throws RemoteException;
    public void setStock(String stockName) throws RemoteException;
    
    public int getShares() throws RemoteException;
    public void setShares(int shares) throws RemoteException;
    
    public int getPrice() throws RemoteException;
    public void setPrice(int price) throws RemoteException;

    public Date getTransTime() throws RemoteException;
    public void setTransTime(Date transTime) throws RemoteException;

}
