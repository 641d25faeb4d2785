/*
 * Drives the Trading session bean as two or more logged-in traders would: placing puts and buys,
 * reading order status, retracting orders and listing open orders. It then checks the resulting
 * trade through the Trade finders. The status codes are checked directly: 2 for an order still
 * open, 1 once it has traded, 3 for a retract that succeeded, 4 for a put that the caller cannot
 * see, and 5 for such a buy. The database and its traders are shared across tests.
 */
package melmedex.trading.ejb;

import static melmedex.trading.ejb.EmbeddedTrading.*;
import static org.junit.Assert.*;

import java.util.Collection;

import org.junit.Test;

/**
 * Each test trades its own stock symbol, so no test matches another's orders.
 */
public class TradingJobsTest {

    /**
     * Registers and logs in at once, so each user ID may be used only once per JVM run.
     */
    private static Trading trader(String userID) throws Exception {
        register(userID, "pw", userID);
        return login(userID, "pw");
    }

    @Test
    public void putThenMatchingBuyMakesOneTradeBothSidesSee() throws Exception {
        Trading seller = trader("match-seller");
        Trading buyer = trader("match-buyer");
        // No buy order is waiting, so the put stays open with status 2 and returns the putID for
        // later queries.
        TradeResult put = seller.put("MTCH", 10, 50);
        assertEquals(2, put.status);
        // The buy has the same stock, shares and price, so it trades at once with status 1 and
        // reports the seller's ID.
        TradeResult bought = buyer.buy("MTCH", 10, 50);
        assertEquals(1, bought.status);
        assertEquals(put.sellerID, bought.sellerID);

        // The seller sees the same trade through the put's ID, and the filled put no longer counts
        // as open.
        TradeResult sold = seller.getPutStatus(put.putID);
        assertEquals(1, sold.status);
        assertEquals(bought.tradeID, sold.tradeID);
        assertEquals(0, seller.getOutstandingPuts().length);

        // The other way round: the buy order waits and the put fills it.
        TradeResult buy = buyer.buy("MTCH", 5, 20);
        TradeResult sale = seller.put("MTCH", 5, 20);
        assertEquals(1, sale.status);
        // The waiting buy now reports the trade made by the put.
        TradeResult filled = buyer.getBuyStatus(buy.buyID);
        assertEquals(1, filled.status);
        assertEquals(sale.tradeID, filled.tradeID);
    }

    @Test
    public void statusOfOutstandingUnknownAndOtherTradersOrders() throws Exception {
        Trading ann = trader("status-ann");
        Trading bob = trader("status-bob");
        TradeResult put = ann.put("STAT", 1, 10);
        // Both orders stay open with status 2 even though their prices are equal.
        TradeResult buy = ann.buy("STAT", 2, 10);

        TradeResult putStatus = ann.getPutStatus(put.putID);
        assertEquals(2, putStatus.status);
        assertEquals("STAT", putStatus.stock);
        assertEquals(2, ann.getBuyStatus(buy.buyID).status);

        // An unknown ID (-1) gives 4 for a put and 5 for a buy. Bob asking about Ann's orders gets
        // the same codes, so another trader's order looks like a missing one.
        assertEquals(4, ann.getPutStatus(-1).status);
        assertEquals(5, ann.getBuyStatus(-1).status);
        assertEquals(4, bob.getPutStatus(put.putID).status);
        assertEquals(5, bob.getBuyStatus(buy.buyID).status);
    }

    @Test
    public void retractRemovesOnlyTheCallersOwnOrder() throws Exception {
        Trading ann = trader("retract-ann");
        Trading bob = trader("retract-bob");
        TradeResult put = ann.put("RTRC", 3, 30);
        TradeResult buy = ann.buy("RTRC", 4, 30);

        // Bob's retracts are refused with the same codes, and Ann still has both orders open.
        assertEquals(4, bob.retractPut(put.putID).status);
        assertEquals(5, bob.retractBuy(buy.buyID).status);
        assertEquals(1, ann.getOutstandingPuts().length);
        assertEquals(1, ann.getOutstandingBuys().length);

        // A successful retract returns 3 and carries back the retracted putID.
        TradeResult retracted = ann.retractPut(put.putID);
        assertEquals(3, retracted.status);
        assertEquals(put.putID, retracted.putID);
        assertEquals(3, ann.retractBuy(buy.buyID).status);
        assertEquals(0, ann.getOutstandingPuts().length);
        assertEquals(0, ann.getOutstandingBuys().length);

        // A second retract of the same orders finds nothing and returns 4 or 5 again.
        assertEquals(4, ann.retractPut(put.putID).status);
        assertEquals(5, ann.retractBuy(buy.buyID).status);
    }

    @Test
    public void outstandingListsHoldOnlyTheCallersOpenOrders() throws Exception {
        Trading ann = trader("open-ann");
        Trading bob = trader("open-bob");
        TradeResult annPut = ann.put("OPEN", 1, 1);
        ann.put("OPEN", 2, 2);
        bob.put("OPEN", 3, 3);
        TradeResult annBuy = ann.buy("OPEN", 4, 4);
        bob.buy("OPEN", 1, 1);  // fills Ann's first put

        // Ann's 1-share put was filled, so only her 2-share put remains, under a different putID.
        TradeResult[] puts = ann.getOutstandingPuts();
        assertEquals(1, puts.length);
        assertEquals(2, puts[0].shares);
        assertNotEquals(annPut.putID, puts[0].putID);
        TradeResult[] buys = ann.getOutstandingBuys();
        assertEquals(1, buys.length);
        assertEquals(annBuy.buyID, buys[0].buyID);
        // Bob's put of 3 at 3 stays open, and his buy traded, so he has no open buy.
        assertEquals(1, bob.getOutstandingPuts().length);
        assertEquals(0, bob.getOutstandingBuys().length);
    }

    @Test
    public void tradeHistoryFindsTheTradeForEachSide() throws Exception {
        Trading seller = trader("history-seller");
        Trading buyer = trader("history-buyer");
        seller.put("HIST", 7, 70);
        TradeResult trade = buyer.buy("HIST", 7, 70);

        // findByTraderID finds the trade from either side, while the seller and buyer finders each
        // match only their own role and return nothing for the other party.
        TradeHome trades = home("TradeRemoteHome", TradeHome.class);
        assertTrades(trades.findByTraderID(trade.sellerID), trade.tradeID);
        assertTrades(trades.findByTraderID(trade.buyerID), trade.tradeID);
        assertTrades(trades.findBySellerID(trade.sellerID), trade.tradeID);
        assertTrades(trades.findBySellerID(trade.buyerID));
        assertTrades(trades.findByBuyerID(trade.buyerID), trade.tradeID);
        assertTrades(trades.findByBuyerID(trade.sellerID));
    }

    /**
     * Checks the count, then that every element has the first expected ID. With no IDs passed the
     * collection must be empty, so the loop never reads tradeIDs[0].
     */
    private static void assertTrades(Collection found, int... tradeIDs) throws Exception {
        assertEquals(tradeIDs.length, found.size());
        for (Object trade : found)
            assertEquals(tradeIDs[0], id((Trade) javax.rmi.PortableRemoteObject.narrow(trade, Trade.class)));
    }
}
