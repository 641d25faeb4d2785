/*
 * Trade entity bean whose persistent fields the container supplies through the abstract accessors;
 * it points AutoKeyEJB's key generator at the trade_id column of trade_id_seq in TradingDB, so
 * each create takes the next counter value as its primary key.
 */
package melmedex.trading.ejb;

import java.sql.SQLException;
import java.util.Date;

import javax.ejb.CreateException;

public abstract class TradeImpl extends AutoKeyEJB {

    public String getKeyDatabaseName() {
	return "TradingDB";
    }

    public String getKeyTableName() {
	return "trade_id_seq";
    }

    public String getKeyColumnName() {
	return "trade_id";
    }

    public Integer ejbCreate() throws CreateException {
	try {
	    // getNextId increments the single counter row and reads it back, and the int result is
	    // autoboxed to the Integer the key setter takes.
	    setTradeId( getNextId() );
	} catch ( SQLException se ) {
	    // A database failure becomes a CreateException, so no trade is created without a key.
	    throw new CreateException ( "Unable to access database: " +
	      se.toString() );
	}
        // A container-managed ejbCreate returns null; the container reads the key from the field
        // set above.
        return null;
    }

    public abstract Integer getTradeId();
    public abstract void setTradeId(Integer tradeID);

    public abstract int getSellerID();
    public abstract void setSellerID(int sellerID);
    
    public abstract int getBuyerID();
    public abstract void setBuyerID(int buyerID);

    /**
     * Order ids are stored as int while the trade's own key is an Integer.
     */
    public abstract int getPutID();
    public abstract void setPutID(int putID);

    public abstract int getBuyID();
    public abstract void setBuyID(int buyID);
    
    public abstract String getStock();
    public abstract void setStock(String stockSymbol);
    
    public abstract int getShares();
    public abstract void setShares(int shares);
    
    public abstract int getPrice();
    public abstract void setPrice(int price);

    public abstract Date getTransTime();
    public abstract void setTransTime(Date transTime);  
    
}
