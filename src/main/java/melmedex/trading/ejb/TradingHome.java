/*
 * create takes a user id and password; no no-argument create exists.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TradingHome extends EJBHome {
    
    public Trading create(String userID, String password) 
      throws RemoteException, CreateException;

}
