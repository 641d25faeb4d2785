/*
 * Remote view of one put order entity, through which clients read and set its seller id, stock,
 * share count, price and put time; every accessor may throw RemoteException because each call
 * crosses to the container.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

public interface PutOrder extends EJBObject {
    
    public int getSellerID() throws RemoteException;
    public void setSellerID(int sellerID) throws RemoteException;
    
    public String getStock() throws RemoteException;
    public void setStock(String stockName) throws RemoteException;
    
    public int getShares() throws RemoteException;
    public void setShares(int shares) throws RemoteException;
    
    public int getPrice() throws RemoteException;
    public void setPrice(int price) throws RemoteException;
    
    public Date getPutTime() throws RemoteException;
    public void setPutTime(Date putTime) throws RemoteException; 

}
