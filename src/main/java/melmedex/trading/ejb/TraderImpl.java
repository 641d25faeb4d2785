/*
 * Trader entity bean whose persistent fields the container supplies through the abstract
 * accessors; it points AutoKeyEJB's key generator at the trader_id column of trader_id_seq in
 * TradingDB.
 */
package melmedex.trading.ejb;

import java.sql.SQLException;

import javax.ejb.CreateException;

public abstract class TraderImpl extends AutoKeyEJB {

    public String getKeyDatabaseName() {
	return "TradingDB";
    }

    public String getKeyTableName() {
	return "trader_id_seq";
    }

    public String getKeyColumnName() {
	return "trader_id";
    }

    public Integer ejbCreate() throws CreateException {
	try {
	    // getNextId increments the counter row and reads it back; a failure there becomes a
	    // CreateException.
	    setTraderId( getNextId() );
	} catch ( SQLException se ) {
	    throw new CreateException ( "Unable to access database: " +
	      se.toString() );
	}
        // A container-managed ejbCreate returns null; the container reads the key from the field
        // set above.
        return null;
    }

    public abstract Integer getTraderId();
    public abstract void setTraderId(Integer traderID);

    public abstract String getUserID();
    public abstract void setUserID(String userID);
    
    public abstract String getPassword();
    public abstract void setPassword(String password);
    
    public abstract String getDescription();
    public abstract void setDescription(String description);  
    
}
