package de.daltebex.tools.dao;

import de.daltebex.tools.database.JDBCConnection;
import de.daltebex.tools.env.Environment;
import de.daltebex.tools.env.EnvironmentException;
import de.daltebex.tools.exception.BadInputException;
import de.daltebex.tools.vo.ValueObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * Datenbankzugriff auf ein <code>ValueObject</code>.
 * <br><strong>Datenbankzugriff</strong><br>
 * Die Verbindung wird ueber {@link #connect(JDBCConnection) connect(JDBCConnection) } gesetzt oder, falls keine
 * gesetzt ist, aus den Environment-Parametern aufgebaut.
 * {@link #success success} bzw. {@link #error error} schliessen die Transaktion mit Commit bzw. Rollback ab.<br><br>
 * 
 * @see JDBCConnection
 */
public abstract class AbstractDAO {
	
  /**
   * Liefert alle Datensaetze ueber die angegebene Verbindung.
   * 
   * @param con Verbindung zur jdbc-Datenbank
   */
  public List findAll(JDBCConnection con) throws SQLException {
    // Replaces the held connection, so later calls without a connection argument keep using this
    // one until it is replaced again.
    connect(con);
    return findAll();
  }

  /**
   * Liest einen bestimmten Datensatz.
   * 
   * @param con Datenbankverbindung
   * @param iVOId Objekt-ID des <code>ValueObject</code>
   */
  public ValueObject findById(JDBCConnection con, int iVOId) throws SQLException, BadInputException {
    connect(con);
    return findById(iVOId);
  }

  /**
   * Datensatz anlegen.
   * 
   * @param con Datenbankverbindung
   * @param iVO <code>ValueObject</code> mit den Daten des Object
   */
  public void insert(JDBCConnection con, ValueObject iVO) throws SQLException, BadInputException {
    connect(con);
    insert(iVO);
  }

  /**
   * Update eines Datensatzes.
   * 
   * @param con Datenbankverbindung
   * @param iVO <code>ValueObject</code> mit den Daten des Objects
   */
  public void update(JDBCConnection con, ValueObject iVO) throws SQLException, BadInputException {
    connect(con);
    update(iVO);
  }

  /**
   * Loeschen eines Datensatzes.
   * 
   * @param con Datenbankverbindung
   * @param iVO <code>ValueObject</code> mit den Daten des Objects
   */
  public void remove(JDBCConnection con, ValueObject iVO) throws SQLException, BadInputException {
    connect(con);
    remove(iVO);
  }

  /**
   * Liefert alle Datensaetze aus der Datenbank.
   * 
   * @return Liste der Datensaetze
   * @throws SQLException Exception
   */
  public abstract List findAll() throws SQLException;
  
  /**
   * Liest einen bestimmten Datensatz.
   * 
   * @param iVOId Objekt-ID des <code>ValueObject</code>
   */
  public abstract ValueObject findById(int iVOId) throws SQLException, BadInputException;

  /**
   * Datensatz anlegen.
   * 
   * @param iVO <code>ValueObject</code> mit den Daten des Object
   */
  public abstract void insert(ValueObject iVO) throws SQLException, BadInputException;

  /**
   * Update eines Datensatzes.
   * 
   * @param iVO <code>ValueObject</code> mit den Daten des Objects
   */
  public abstract void update(ValueObject iVO) throws SQLException, BadInputException;

  /**
   * Loeschen eines Datensatzes.
   * 
   * @param iVO <code>ValueObject</code> mit den Daten des Objects
   */
  public abstract void remove(ValueObject iVO) throws SQLException, BadInputException;

  /**
   * JDBC Statement zum Laden vorbereiten.
   *
   * @param iVOId Object id
   * @throws SQLException Exception
   */
  protected abstract void prepareLoad(int iVOId) throws SQLException;

  /**
   * <code>ValueObject</code> aus <code>ResultSet</code> lesen und zurueckgeben.
   *
   * @param iRS <code>ResultSet</code>
   * @return <code>ValueObject</code>
   * @throws SQLException Exception
   */
  protected abstract ValueObject readFromRS(ResultSet iRS) throws SQLException;
  
  private JDBCConnection dbCon = null;
  protected Statement stmt = null;
  protected PreparedStatement pStmt = null;

  public void setConnection(JDBCConnection con) {
    dbCon = con;
  }

  public Connection connect(JDBCConnection con) throws SQLException {
    setConnection(con);
    return connect();
  }

  /**
   * Returns null when the query yields no row; only the first row is read. prepareLoad must leave
   * the query in pStmt, which is closed before returning.
   */
  public ValueObject load(int iVOId) throws SQLException {
    ValueObject vo = null;

    connect();
    
    prepareLoad(iVOId);
    
    // Objekt laden
    try {
      ResultSet rs = pStmt.executeQuery();
      
      if (rs.next())
        vo = readFromRS(rs);
    } finally {
      close(pStmt);
    }
    
    return vo;
  }

  /**
   * success() and error() end the transaction on the current connection; if none exists yet,
   * connect() builds and opens one first.
   */
  public void success() throws SQLException {
    commit();
  }

  public void error() {
    rollback();
  }

  /**
   * A null object is rejected with the fixed message before the type test; only an object that is
   * not an instance of iTargetType gets iMessage.
   */
  protected void check(Class iTargetType, ValueObject iVO, String iMessage) throws BadInputException {
    if (iVO == null)
      throw new BadInputException("Das \ufffdbergebene Objekt war nicht initialisiert");

    if (!iTargetType.isInstance(iVO))
      throw new BadInputException(iMessage);
  }

  /**
   * Connecting first makes the statement belong to the current connection, opening it if needed.
   * The new statement replaces pStmt.
   */
  protected void prepareStatement(String iPreparedStatement) throws SQLException {
    Connection con = connect();
    pStmt = con.prepareStatement(iPreparedStatement);
    pStmt.clearParameters();
  }

  /**
   * Each prepared statement serves one execute: pStmt is closed whether the update succeeds or
   * throws, so the next update needs a new prepareStatement call.
   */
  protected void executeUpdate(String iInfo) throws SQLException {
    // Precondition: dbCon is already set, by connect(con), setConnection or an earlier connect().
    if ( !isConnected())
      throw new SQLException(iInfo + ": Datenbank ist nicht ge\ufffdffnet");

    int rows = 0;
    
    try {
      rows = pStmt.executeUpdate();
    } catch (SQLException e) {
      throw new SQLException(iInfo + ": " + e.getMessage());
    } finally {
      close(pStmt);
    }
    
    // Zero affected rows counts as failure, e.g. an update or delete whose key matches nothing;
    // the message is then iInfo alone.
    if (rows <= 0)
      throw new SQLException(iInfo);
    
  }

  protected void close(ResultSet iResultSet) {
    if (iResultSet != null) {
      try {
        iResultSet.close();
      } catch (SQLException e) {
      }
    }
  }

  protected void close(Statement iStatement) {
    if (iStatement != null) {
      try {
        iStatement.close();
      } catch (SQLException e) {
      }
    }
  }

  protected void close(Connection iCon) {
    if (iCon != null) {
      try {
        iCon.close();
      } catch (SQLException e) {
      }
    }
  }

  protected void commit() throws SQLException {
    connect().commit();
  }

  protected void rollback() {
    try {
      connect().rollback();
    } catch (SQLException e) {
    }
  }

  // daten aus environment lesen.
  private Connection connect() throws SQLException {
    // Builds the connection from the setup.db.* properties only when none was set. Credentials are
    // passed only if a user is configured; without one the driver gets null properties. Opening
    // and creating stmt each happen at most once while the connection stays open.
    if (dbCon == null) {
      Properties props = null;
      
      try {
        String driver = Environment.getProperty("setup.db.driver");
        String url    = Environment.getProperty("setup.db.url");
        String user   = Environment.getProperty("setup.db.user");
        String passwd = Environment.getProperty("setup.db.pwd");
        
        if (user != null) {
          props = new Properties();
          props.setProperty("user", user);
          if (passwd != null)
            props.setProperty("password", passwd);
        }
        dbCon = new JDBCConnection(driver, url, props);
      } catch (EnvironmentException e) {
        throw new SQLException("Datenbankparameter konnten nicht gelesen werden");
      }
    }
    if ( !isConnected())
      dbCon.open();
    if (stmt == null)
      stmt = dbCon.getSQLConnection().createStatement();
    return dbCon.getSQLConnection();
  }
  
  private boolean isConnected() {
    if (dbCon.getSQLConnection() != null) return true;
    return false;
  }
}
