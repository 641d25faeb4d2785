/*
 * Tests trader registration, lookup by user ID, login checks and trader creation when the key
 * table is empty. All tests use one shared in-memory database, so each test uses user IDs that no
 * other test uses.
 */
package melmedex.trading.ejb;

import static melmedex.trading.ejb.EmbeddedTrading.*;
import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.ejb.CreateException;

import org.junit.Test;

public class TraderLoginTest {

    @Test
    public void registeredTradersGetConsecutiveIdsAndAreFoundByUserID() throws Exception {
        // Two registrations in a row must get keys one apart; for example, if Ann gets 7 then Bob
        // must get 8.
        int first = id(register("reg-ann", "pw-ann", "Ann"));
        int second = id(register("reg-bob", "pw-bob", "Bob"));
        assertEquals(first + 1, second);
        assertFound("reg-ann", first, "pw-ann", "Ann");
        assertFound("reg-bob", second, "pw-bob", "Bob");
    }

    private static void assertFound(String userID, int id, String password, String description) throws Exception {
        // The finder's result must match the primary key and all three fields set by register.
        Trader trader = home("TraderRemoteHome", TraderHome.class).findByUserID(userID);
        assertEquals(id, id(trader));
        assertEquals(userID, trader.getUserID());
        assertEquals(password, trader.getPassword());
        assertEquals(description, trader.getDescription());
    }

    @Test
    public void loginChecksUserIDAndPassword() throws Exception {
        register("login-cy", "secret", "Cy");
        assertNotNull(login("login-cy", "secret"));
        // Passwords must match exactly, so a change in case or an extra trailing character is
        // refused.
        assertLoginRefused("login-cy", "secreT", "Invalid password");
        assertLoginRefused("login-cy", "secret2", "Invalid password");
        assertLoginRefused("login-nobody", "secret", "Invalid User ID");
    }

    /**
     * Passes only when login throws CreateException with exactly this message; any other exception
     * propagates and fails the test.
     */
    private static void assertLoginRefused(String userID, String password, String message) throws Exception {
        try {
            login(userID, password);
            fail("logged in as " + userID + " with " + password);
        } catch (CreateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void createFailsWhenTheKeyTableHasNoRow() throws Exception {
        // Ensures the schema is loaded even when this test runs first; otherwise trader_id_seq
        // would not exist.
        context();
        try (Connection conn = DriverManager.getConnection(DB_URL, "SA", "");
             Statement st = conn.createStatement()) {
            // Reads the row's current value so it can be put back; next() assumes that the row
            // exists.
            ResultSet last = st.executeQuery("select trader_id from trader_id_seq");
            last.next();
            int lastID = last.getInt(1);
            st.executeUpdate("delete from trader_id_seq");
            try {
                register("key-less", "pw", "never made");
                fail("created a trader without a key row");
            } catch (CreateException expected) {
            } finally {
                // Restores the saved value even if the assertion fails, so later registrations in
                // the same JVM can still get keys.
                st.executeUpdate("insert into trader_id_seq values (" + lastID + ")");
            }
        }
    }
}
