/*
 * Buy order entity bean whose persistent fields the container supplies through the abstract
 * accessors; it points AutoKeyEJB's key generator at the buy_order_id column of buy_order_id_seq
 * in TradingDB, so each create takes the next counter value as its primary key.
 */
package melmedex.trading.ejb;

import java.sql.SQLException;
import java.util.Date;

import javax.ejb.CreateException;

public abstract class BuyOrderImpl extends AutoKeyEJB {

    public String getKeyDatabaseName() {
	return "TradingDB";
    }

    public String getKeyTableName() {
	return "buy_order_id_seq";
    }

    public String getKeyColumnName() {
	return "buy_order_id";
    }

    public Integer ejbCreate() throws CreateException {
	try {
	    // getNextId increments the single counter row and reads it back, and the int result is
	    // autoboxed to the Integer the key setter takes.
	    setBuyOrderId( getNextId() );
	} catch ( SQLException se ) {
	    throw new CreateException ( "Unable to access database: " +
	      se.toString() );
	}
        // A container-managed ejbCreate returns null; the container reads the key from the field
        // set above.
        return null;
    }

    public abstract Integer getBuyOrderId();
    public abstract void setBuyOrderId(Integer buyOrderID);

    public abstract int getBuyerID();
    public abstract void setBuyerID(int buyerID);
    
    public abstract String getStock();
    public abstract void setStock(String stockSymbol);
    
    public abstract int getShares();
    public abstract void setShares(int shares);
    
    public abstract int getPrice();
    public abstract void setPrice(int price);

    public abstract Date getBuyTime();
    public abstract void setBuyTime(Date buyTime);
    
}
