/*
 * Creates one shared OpenEJB context per JVM, and loads the HSQLDB schema into the in-memory
 * database before the container starts, so the beans find their tables. The helpers look up remote
 * homes through that context: register creates a trader bean and sets its fields, and login
 * creates a Trading session for given credentials. Tests share this database, so each test needs
 * its own user IDs.
 */
package melmedex.trading.ejb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.hsqldb.cmdline.SqlFile;

/**
 * Starts the module once in the embedded OpenEJB container, with TradingDB on an in-memory
 * HSQLDB that holds schema.sql, and registers and logs in traders as a remote client does.
 */
class EmbeddedTrading {

    static final String DB_URL = "jdbc:hsqldb:mem:tradingdb";
    /**
     * Starts as null and is set on the first context() call; every later lookup reuses it.
     */
    private static InitialContext context;

    /**
     * Synchronized so that two early callers cannot both run the schema script or build a second
     * container.
     */
    static synchronized InitialContext context() throws Exception {
        if (context == null) {
            // Try-with-resources closes this connection once the schema script has run.
            try (Connection conn = DriverManager.getConnection(DB_URL, "SA", "")) {
                SqlFile schema = new SqlFile(EmbeddedTrading.class.getResource("/schema.sql"));
                schema.setConnection(conn);
                schema.execute();
            }
            Properties p = new Properties();
            p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
            // Declares the TradingDB data source on the same URL the schema was loaded into, so
            // the deployed beans see those tables.
            p.put("TradingDB", "new://Resource?type=DataSource");
            p.put("TradingDB.JdbcDriver", "org.hsqldb.jdbcDriver");
            p.put("TradingDB.JdbcUrl", DB_URL);
            context = new InitialContext(p);
        }
        return context;
    }

    static <T> T home(String name, Class<T> type) throws Exception {
        // Remote home references are narrowed as RMI-IIOP requires before the cast to the
        // requested home interface.
        return type.cast(PortableRemoteObject.narrow(context().lookup(name), type));
    }

    static Trader register(String userID, String password, String description) throws Exception {
        Trader trader = home("TraderRemoteHome", TraderHome.class).create();
        trader.setUserID(userID);
        trader.setPassword(password);
        trader.setDescription(description);
        return trader;
    }

    static Trading login(String userID, String password) throws Exception {
        return home("TradingRemoteHome", TradingHome.class).create(userID, password);
    }

    /**
     * Assumes the bean's primary key is an Integer, as it is for the trader and trade beans used
     * here.
     */
    static int id(javax.ejb.EJBObject bean) throws Exception {
        return ((Integer) bean.getPrimaryKey()).intValue();
    }
}
