/*
 * Home for buy orders: create builds a new entity keyed by the id that BuyOrderImpl draws in
 * ejbCreate, findByPrimaryKey fetches one by that Integer key, and two finders return collections.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface BuyOrderHome extends EJBHome {
    
    public BuyOrder create() throws RemoteException, CreateException;

    public BuyOrder findByPrimaryKey(Integer buyOrderID)
      throws RemoteException, FinderException;

    public Collection findByBuyerID(int buyerID)
      throws RemoteException, FinderException;

    /**
     * The match query behind this finder is defined in the deployment, not in Java.
     */
    public Collection findMatches(String stock, int shares, int price)
      throws RemoteException, FinderException;

}
