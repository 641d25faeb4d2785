package melmedex.trading.ejb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * A abstract class for entity beans to extend.  Provides an algorithm
 * for generating automatic unique key ids.
 */
public abstract class AutoKeyEJB implements EntityBean {

    /**
     * Set by setEntityContext and cleared by unsetEntityContext, so it is null outside that
     * window.
     */
    private EntityContext context;
    private Connection conn;

    public void setEntityContext( EntityContext context ) {
	this.context = context;
    }

    public void unsetEntityContext() {
	this.context = null;
    }
    
    /**
     * Returns the name of the database. This is used when requesting a  
     * database connection. For example, if "MyDatabase" is given, then
     * a connection is obtained with the following code:
     * <pre>
     *   InitialContext env = new InitialContext();
     *   String nameOfDS = "java:comp/env/jdbc/" + getKeyDatabaseName(); 
     *   DataSource ds = (DataSource) env.lookup( nameOfDS );
     *   Connection conn = ds.getConnection();
     * </pre>
     * @return name of the database
     */
    public abstract String getKeyDatabaseName();

    /**
     * Return name of the table which stores keyid information.
     * This table is used to generate the next unique key id. */
    public abstract String getKeyTableName();

    /**
     * Returns name of column within the keyTable which represents  
     * the next available unique key id. 
     * @return the column name which represents keyid information.
     */
    public abstract String getKeyColumnName(); 

    /**
     * Sets the next keyid by reading and incrementing the database table
     * named by {@link #getKeyTableName()}, using {@link #getNextId()}.
     */
    public abstract Integer ejbCreate() throws CreateException;

    public void ejbPostCreate() throws CreateException {}
    public void ejbActivate() throws EJBException {}
    public void ejbPassivate() throws EJBException {}
    public void ejbLoad() throws EJBException {}
    public void ejbStore() throws EJBException {}
    public void ejbRemove() throws EJBException {}
	
    /**
     * Return a java.sql.Connection to the database. The user of this 
     * method must be sure to call close on the connection when finished 
     * with it.
     */
    protected Connection getConnection() 
	throws SQLException, NamingException 
    {
	InitialContext env = new InitialContext();
	// The name is "java:comp/env/jdbc/" plus the database name; "TradingDB" gives
	// "java:comp/env/jdbc/TradingDB".
	String nameOfDS = "java:comp/env/jdbc/" + getKeyDatabaseName(); 
	DataSource ds = (DataSource) env.lookup( nameOfDS );
	// The caller owns the returned connection and must close it.
	return ds.getConnection();
    }

    /**
     * Obtain next key id from database.
     */
    protected int getNextId() throws SQLException {
	// Starts as null so the finally block can run even when getConnection throws.
	Connection conn = null;
	PreparedStatement pstmt = null;
	try { 
	    conn = getConnection();
	    // The counter is incremented first and then read, so a stored 41 becomes 42 and 42 is
	    // returned.
	    pstmt = conn.prepareStatement( 
	      "update " + getKeyTableName() + " set " + getKeyColumnName() +
	      " = " + getKeyColumnName() + " + 1" );
	    // Exactly one row must change; zero or several updated rows are treated as failure.
	    if ( pstmt.executeUpdate() != 1 ) {
		throw new SQLException 
		  ("Unable to generate "+ getKeyColumnName() );
	    }
	    pstmt.close();

	    pstmt = conn.prepareStatement( "select " + getKeyColumnName() +
	      " from " + getKeyTableName() );
	    ResultSet rst = pstmt.executeQuery();
	    // Only the first row is read; an empty result is a failure.
	    if ( rst.next() ) {
		return rst.getInt( getKeyColumnName() );
	    } else {
		throw new SQLException
		  ( "Unable to generate "+ getKeyColumnName() );
	    }
	} catch  ( NamingException ne ) {
	    // Naming failures are rewrapped so callers handle only SQLException; the lookup error text
	    // is passed as the SQLState argument.
	    throw new SQLException( "Unable to generate person id", 
	      ne.toString() );
	} finally {
	    // Any exception from close is ignored, so it cannot replace the returned id or the
	    // exception already thrown.
	    try { pstmt.close(); } catch ( Exception e ) {}
	    try { conn.close(); } catch ( Exception e ) {}
	}
    }
}
