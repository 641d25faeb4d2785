package melmedex.trading.ejb;

import java.io.Serializable;

/**
 * The outcome of a Trading call, sent back to the remote client.
 */
public class TradeResult implements Serializable {

    public int status;
    public int tradeID;
    public int sellerID;
    public int buyerID;
    public int putID;
    public int buyID;
    public int tradeType;
    public int price;
    public int shares;
    public String stock;

}
