/*
 * Put order entity bean whose persistent fields the container supplies through the abstract
 * accessors; it points AutoKeyEJB's key generator at the put_order_id column of put_order_id_seq
 * in TradingDB, so each create takes the next counter value as its primary key.
 */
package melmedex.trading.ejb;

import java.sql.SQLException;
import java.util.Date;

import javax.ejb.CreateException;

public abstract class PutOrderImpl extends AutoKeyEJB {

    public String getKeyDatabaseName() {
	return "TradingDB";
    }

    public String getKeyTableName() {
	return "put_order_id_seq";
    }

    public String getKeyColumnName() {
	return "put_order_id";
    }

    public Integer ejbCreate() throws CreateException {
	try {
	    // getNextId increments the single counter row and reads it back, and the int result is
	    // autoboxed to the Integer the key setter takes.
	    setPutOrderId( getNextId() );
	} catch ( SQLException se ) {
	    // A database failure becomes a CreateException, so no entity is created without a key.
	    throw new CreateException ( "Unable to access database: " +
	      se.toString() );
	}
        // A container-managed ejbCreate returns null; the container reads the key from the field
        // set above.
        return null;
    }

    public abstract Integer getPutOrderId();
    public abstract void setPutOrderId(Integer putOrderID);

    public abstract int getSellerID();
    public abstract void setSellerID(int sellerID);
    
    public abstract String getStock();
    public abstract void setStock(String stockSymbol);
    
    public abstract int getShares();
    public abstract void setShares(int shares);
    
    public abstract int getPrice();
    public abstract void setPrice(int price);

    public abstract Date getPutTime();
    public abstract void setPutTime(Date putTime);  
    
}
