/*
 * Home for put orders: create builds a new entity keyed by the id that PutOrderImpl draws in
 * ejbCreate, findByPrimaryKey fetches one by that Integer key, and two finders return collections.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface PutOrderHome extends EJBHome {
    
    public PutOrder create() throws RemoteException, CreateException;

    public PutOrder findByPrimaryKey(Integer putOrderID)
      throws RemoteException, FinderException;

    public Collection findBySellerID(int sellerID)
      throws RemoteException, FinderException;

    /**
     * The match query behind this finder is defined in the deployment, not in Java.
     */
    public Collection findMatches(String stock, int shares, int price)
      throws RemoteException, FinderException;
}
