/*
 * Home for traders: create builds one keyed by a generated Integer id, which differs from the
 * String user id.
 */
package melmedex.trading.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface TraderHome extends EJBHome {
    
    public Trader create() throws RemoteException, CreateException;

    public Trader findByPrimaryKey(Integer traderID)
      throws RemoteException, FinderException;

    /**
     * Returns one Trader, so at most one trader per user id is expected.
     */
    public Trader findByUserID(String userID)
      throws RemoteException, FinderException;

}
