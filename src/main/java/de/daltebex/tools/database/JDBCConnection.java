package de.daltebex.tools.database;

import de.daltebex.tools.html.HTMLHelper;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.model.MyResultSetTableModel;
import de.daltebex.tools.util.FileTool;
import de.daltebex.tools.util.StringHelper;
import de.daltebex.tools.util.TableHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * wraps a JDBC implementation.
 * <p>
 * The given Driver name is loaded thru the <tt>Class.forName</tt>
 * calling mechanism.<br>
 * The connection remains in autocommit mode!
 */

public final class JDBCConnection {

  /**
   * the maximum number of rows to read.<p>
   * This value shall be used in <strong>every</strong> fetching
   * ResultSet generating JDBC command! default value is 2500
   */
  public static int MAX_FETCH_SIZE = 2500;

  /**
   * the maximum number of rows to read.<p>
   * This value shall be used in <strong>every</strong> fetching
   * ResultSet generating JDBC command! default value is 2500
   */
  public static int MAX_ROW_SIZE = 2500;

  private String driver;
  private String dbUrl;
  private Properties params;
  private Connection con;

  private static final String SQL_CONSTRAINTS_SELECT =
      "SELECT TABLE_NAME Tabelle, CONSTRAINT_NAME Name, CONSTRAINT_TYPE Typ, R_CONSTRAINT_NAME Referenziert, SEARCH_CONDITION Bedingung FROM USER_CONSTRAINTS";
  private static final String SQL_CONSTRAINTS_ORDER =
      " ORDER BY TABLE_NAME, CONSTRAINT_TYPE";

  /**
   * Create a JDBC connection
   */
  public JDBCConnection() {}

  /**
   * set the Driver name
   */
  public void setDriver(String driver) {    this.driver = driver;   }

  /**
   * set the URL name
   */
  public void setUrl(String url) {          this.dbUrl = url;      }

  /**
   * set the User name
   */
  public void setUser(String user) {        this.setParam("user", user);}
  
  /**
   * set the password of user.
   */
  public void setPassword(String pwd) {     this.setParam("password", pwd);}

  /**
   * set a connection parameter, if the value is not empty.
   */
  private void setParam(String name, String value) { 
    if ( StringHelper.isNullOrEmpty(value) ) return;
    
    if ( this.params == null ) {
      this.params = new Properties();
    }
    this.params.put(name, value);
  }

  /**
   * Create from an established connection.
   */
  public JDBCConnection(Connection dbCon) {
    this.con = dbCon; 
    
    try {
      this.dbUrl = dbCon.getMetaData().getURL();
    }
    catch (SQLException exc) {
    }
  }
  
  /**
   * create a database connection.
   */
  public JDBCConnection(String driverName, String url, Properties parameter) {
    this.driver = driverName;
    this.dbUrl = url;
    this.params = parameter;
  }
  
  /**
   * execute a SQL script.<br>
   * read the statements from the script File and execute them one by one.
   */
  public void executeScript(File script) throws IOException, SQLException {
    List statements = this.getStatements(script);
    
    this.executeStatements(statements);
  }

  /**
   * read statements out of a script file.
   * @param script the File containing the script statements.
   * @return a collection of strings each for one SQL statement.
   * @exception IOException thrown if an error appears reading the file.
   */
  public List getStatements(File script) throws IOException {
    List statements = new ArrayList();
    String line = null;
    StringBuffer buf = new StringBuffer(2048);
    BufferedReader reader = FileTool.getBufferedFileReader(script);

    while ( (line = FileTool.nextLine(reader)) != null ) {
      if ( line.charAt(0) == '-' ) continue;
      
      buf.append(line).append(' ');

      if ( line.indexOf(';') != -1 ) {
        line = buf.toString();
        statements.add(line.substring(0, line.indexOf(';')));

        buf.delete(0, buf.length());
      }
    }
    reader.close();

    return statements;
  }

  /**
   * get the current used Url.
   */
  public String getUrl() {
    return this.dbUrl;
  }

  /**
   * get the current used jdbc driver name.
   */
  public String getDriver() {
    return this.driver;
  }

  /**
   * get the current user name.
   */
  public String getUserName() {
    String result = null;

    try {
      result = this.con.getMetaData().getUserName();
    }
    catch (SQLException ignore) {
      result = "unknown";
    }

    return result;
  }

  /**
   * get an established connection.
   */
  public Connection getSQLConnection() {
    return this.con;
  }
  /**
   * create and open the data base connection.
   */
  public Connection open() throws SQLException {
    return this.connect();
  }
  /**
   * open the data base connection for use.
   * @exception SQLException if the Driver cannot be loaded or the
   *            connection cannot be established.
   */
  public Connection connect() throws SQLException {
    if (this.con == null) {
      try {
        Class.forName(this.driver);

        if (this.params != null && !this.params.isEmpty()) {
          this.con = DriverManager.getConnection(this.dbUrl, this.params);
        }
        else {
          this.con = DriverManager.getConnection(this.dbUrl);
        }
        
        String user = con.getMetaData().getUserName();

        System.err.println(new StringBuffer("connection to: ")
            .append(this.dbUrl)
            .append(" as user: ")
            .append(user)
            .append(" established successful")
            .toString());

        try {
          this.con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        }
        catch(SQLException exc) {
          System.err.println("unable to set transaction isolation level");
        }
      }
      catch (ClassNotFoundException cnf) {
        this.error(
            new StringBuffer("unable to load JDBC-Driver ")
            .append(this.driver)
            .toString(),
            cnf);
        throw new SQLException(cnf.getMessage());
      }
      catch (SQLException exc) {
        this.error(
            new StringBuffer("unable to connect database ")
            .append(this.dbUrl)
            .toString(),
            exc);
        throw exc;
      }
    }

    return this.con;
  }
  /**
   * close the database connection.
   */
  public void close() {
    try {
      if (con != null) {
        //
        // If all ResultSets are closed, the Connection can be closed.
        //
        con.close();
        System.err.println("connection closed...");
      }
    }
    catch (SQLException exc) {
    }
    finally {
      con = null;
    }
  }

  /**
   * get the meta data table of the Connection.
   */
  public static IMyTableModel getMetaDataTable(Connection con) {
    IMyTableModel result = null;

    try {
      result = new MetaDataModel(new JDBCConnection(con), con.getMetaData());
    }
    catch (SQLException exc) {
      System.err.println(exc);
      result = emptyModel();
    }

    return result;
  }
  /**
   * create an empty MyTableModel.
   */
  private static IMyTableModel emptyModel() {
    return new MyListTableModel(new ArrayList());
  }
  /**
   * get the meta data table of the Connection.
   */
  public IMyTableModel getMetaDataTable() {
    IMyTableModel result = null;

    try {
      result = new MetaDataModel(this, this.connect().getMetaData());
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get a list of all object type supported by the database backend.
   */
  public IMyTableModel getObjectTypes() {
    try {
      ResultSet rs = this.connect().getMetaData().getTableTypes();

      return new MyResultSetTableModel(rs);
    }
    catch (SQLException exc) {
      return emptyModel();
    }
  }
  /**
   * get all field types defined for the used data base.
   * @return an MyModel containing field data from the database.
   */
  public IMyTableModel getFieldTypes() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTypeInfo();
      result = getFieldDescriptionModel();

      while (rs.next()) {
        result.add(this.readRS(rs));
      }

      result.sort(0);
    }
    catch (SQLException exc) {
      System.err.println(exc);
      result = emptyModel();
    }
    finally {
      this.close(rs);
    }

    return result;
  }
  /**
   * get all constraints defined for the used data base.
   * @return an MyModel containing constraint data from the database.
   */
  public IMyTableModel getConstraints() {
    if (!this.isOracle()) {
      return emptyModel();
    }

    Statement stmt = null;
    ResultSet rs = null;
    IMyTableModel result;

    try {
      stmt = this.connect().createStatement();
      rs = stmt.executeQuery(SQL_CONSTRAINTS_SELECT + SQL_CONSTRAINTS_ORDER);
      result = new MyResultSetTableModel(rs);
    }
    catch (SQLException exc) {
      //
      // If it fails, don't worry and go away!
      //
      result = emptyModel();
    }
    finally {
      this.close(stmt);
    }

    return result;
  }
  /**
   * get Primary or foreign key fields for the used database.
   * @return an MyModel containing key field data from the database.
   * @param type either "foreign" for foreign or EVERY other String for
   *             primary keys.
   */
  public IMyTableModel getKeys(String type) {
    if (this.isOracle()) {
      return this.getOracleKeys(type);
    }

    IMyTableModel result = null;
    ResultSet rs = null;
    Iterator tables = this.getUserTables().iterator();

    try {
      // JDBC takes one exact table name here, no pattern: ask table by table.
      while (tables.hasNext()) {
        String table = (String) tables.next();

        if ("foreign".equals(type)) {
          rs = this.connect().getMetaData().getExportedKeys(null, this.getSchemaName(), table);
        }
        else {
          rs = this.connect().getMetaData().getPrimaryKeys(null, this.getSchemaName(), table);
        }

        IMyTableModel keys = new MyResultSetTableModel(rs);
        this.close(rs);

        if (result == null) {
          result = keys;
        }
        else {
          for (int i = 0; i < keys.getRowCount(); i++) {
            result.add(keys.getRecord(i));
          }
        }
      }
    }
    catch (SQLException exc) {
      result = null;
    }

    return (result == null) ? emptyModel() : result;
  }
  /**
   * get all tables and views known by the actual Connection.
   * @return an IMyTableModel containing table data from the database.
   */
  public IMyTableModel getTableInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;
    String[] types = {
                       "TABLE", "VIEW", "SYSTEM TABLE", "GLOBAL TEMPORARY",
                       "LOCAL TEMPORARY", "ALIAS"
                     };

    try {
      rs = this.connect().getMetaData().getTables(null, null, "%", types);
      result = new MetaDataModel(this, rs.getMetaData(), "ALL TABLES");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all views known by the actual Connection.
   * @return an IMyTableModel containing views data from the database.
   */
  public IMyTableModel getViewInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, null, "%", new String[] {
          "VIEW"});
      result = new MetaDataModel(this, rs.getMetaData(), "VIEWS");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all tables attached to the actual user.
   * @return an IMyTableModel containing table data from the database.
   */
  public IMyTableModel getUserTableInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "TABLE"});
      result = new MetaDataModel(this, rs.getMetaData(), "USER_TABLES");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all views attached to user.
   * @return an IMyTableModel containing views data from the database.
   */
  public IMyTableModel getUserViewInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "VIEW"});
      result = new MetaDataModel(this, rs.getMetaData(), "USER_VIEWS");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all procedures attached to user.
   * @return an IMyTableModel containing procedure data from the database.
   */
  public IMyTableModel getUserProcedureInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "PROCEDURE"});
      result = new MetaDataModel(this, rs.getMetaData(), "USER_PROCEDURES");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all sequences attached to the user.
   * @return an IMyTableModel containing sequence data from the database.
   */
  public IMyTableModel getUserSequenceInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "SEQUENCE"});
      result = new MetaDataModel(this, rs.getMetaData(), "USER_SEQUENCES");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all synonyms attached to the user.
   * @return an IMyTableModel containing synonym data from the database.
   */
  public IMyTableModel getUserSynonymInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "SYNONYM"});
      result = new MetaDataModel(this, rs.getMetaData(), "USER_SYNONYMS");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get all aliases attached to user.
   * @return an IMyTableModel containing alias data from the database.
   */
  public IMyTableModel getUserAliasInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "ALIAS"});
      result = new MetaDataModel(this, rs.getMetaData(), "USER_ALIASES");
      this.readTableInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get column infos for all tables known by the actual Connection.<p>
   * to be available ALL columns must at least be able to read!<p>
   * @return an IMyTableModel containing column data from the database with
   *         following columns:<br>
   <ul>
   <li><b>TABLE_NAME</b>: the name of the table</li>
   <li><b>COLUMN_NAME</b>: the name of the column</li>
   <li><b>TYPE_NAME</b>: the data type of this column</li>
   <li><b>COLUMN_SIZE</b>: the size of the column</li>
   <li><b>DECIMAL_DIGITS</b>: number of fractional digits</li>
   <li><b>COLUMN_DEF</b>: default value of the column</li>
   <li><b>IS_NULLABLE</b>: whether the column may be NULL</li>
   </ul>
   */
  public IMyTableModel getColumnInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getColumns(null, null, "%", "%");
      result = new MetaDataModel(this, rs.getMetaData(), "COLUMNS");
      this.readColumnInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get column infos for all tables for the actual user.<p>
   * to be available ALL columns must at least be available to the
   * connected user!<p>
   * @return an IMyTableModel containing column data from the database with
   *         following columns:<br>
   <ul>
   <li><b>TABLE_NAME</b>: the name of the table</li>
   <li><b>COLUMN_NAME</b>: the name of the column</li>
   <li><b>TYPE_NAME</b>: the data type of this column</li>
   <li><b>COLUMN_SIZE</b>: the size of the column</li>
   <li><b>DECIMAL_DIGITS</b>: number of fractional digits</li>
   <li><b>COLUMN_DEF</b>: default value of the column</li>
   <li><b>IS_NULLABLE</b>: whether the column may be NULL</li>
   </ul>
   */
  public IMyTableModel getUserColumnInfos() {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getColumns(null, this.getSchemaName(),
          "%", "%");
      result = new MetaDataModel(this, rs.getMetaData(), "USER_COLUMNS");
      this.readColumnInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get column infos for a table.
   * @return an IMyTableModel containing column data from the database with
   *         following columns:<br>
   <ul>
   <li><b>TABLE_NAME</b>: the name of the table</li>
   <li><b>COLUMN_NAME</b>: the name of the column</li>
   <li><b>TYPE_NAME</b>: the data type of this column</li>
   <li><b>COLUMN_SIZE</b>: the size of the column</li>
   <li><b>DECIMAL_DIGITS</b>: number of fractional digits</li>
   <li><b>COLUMN_DEF</b>: default value of the column</li>
   <li><b>IS_NULLABLE</b>: whether the column may be NULL</li>
   </ul>
   */
  public IMyTableModel getColumnInfos(String tblName) {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getColumns(null, null, tblName, "%");
      result = new MetaDataModel(this, rs.getMetaData(), tblName);
      this.readColumnInfos( (MetaDataModel) result, rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get the actual data from a table.
   * @return a IMyTableModel containing data from the table.
   */
  public IMyTableModel getData(String tblName) {
    IMyTableModel result = null;
    Statement stmt = null;

    try {
      stmt = this.connect().createStatement();
      stmt.setMaxRows(MAX_ROW_SIZE);

      ResultSet rs = stmt.executeQuery("select * from " + tblName);
      result = new MetaDataModel(this, rs, tblName);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }
    finally {
      this.close(stmt);
    }

    return result;
  }
  /**
   * get the actual data from a table.
   * @param maxRowCount the fetch size used when loading the table.
   * @return a IMyTableModel containing data from the table.
   */
  public IMyTableModel getData(String tblName, int maxRowCount) {
    IMyTableModel result = null;
    Statement stmt = null;

    try {
      stmt = this.connect().createStatement();
      stmt.setFetchSize(maxRowCount);

      ResultSet rs = stmt.executeQuery("select * from " + tblName);
      result = new MetaDataModel(this, rs, tblName);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }
    finally {
      this.close(stmt);
    }

    return result;
  }
  /**
   * get all index definitions for a table.
   */
  public IMyTableModel getIndexInfos(String tblName) {
    IMyTableModel result = null;
    ResultSet rs = null;

    try {
      rs = this.connect().getMetaData().getIndexInfo(null, null, tblName, true, true);
      result = new MyResultSetTableModel(rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }

    return result;
  }
  /**
   * get the table names reachable for the actual Connection.
   * @return a Collection containing the table names from the database.
   */
  public Collection getTables() {
    ResultSet rs = null;
    Collection tables = new ArrayList();

    try {
      rs = this.connect().getMetaData().getTables(null, null, "%", new String[] {
          "TABLE"});

      while (rs.next()) {
        tables.add(rs.getString("TABLE_NAME").toUpperCase());
      }
    }
    catch (SQLException exc) {
    }
    finally {
      this.close(rs);
    }

    return tables;
  }
  /**
   * get the table names accessible (readable) by the connected user.
   * @return a Collection containing the table names from the database.
   */
  public Collection getUserTables() {
    ResultSet rs = null;
    ArrayList tables = new ArrayList();

    try {
      rs = this.connect().getMetaData().getTables(null, this.getSchemaName(),
          "%", new String[] { "TABLE"});

      while (rs.next()) {
        tables.add(rs.getString("TABLE_NAME"));
      }
    }
    catch (SQLException exc) {
    }
    finally {
      this.close(rs);
    }

    Collections.sort(tables);
    return tables;
  }
  /**
   * get a readable String representation of the transaction isolation level.
   */
  public static String convertTransactionIsolationLevel(int level) {
    switch (level) {
      case Connection.TRANSACTION_NONE: 
        return "TRANSACTION_NONE";
      case Connection.TRANSACTION_READ_COMMITTED: 
        return "TRANSACTION_READ_COMMITTED";
      case Connection.TRANSACTION_READ_UNCOMMITTED: 
        return "TRANSACTION_READ_UNCOMMITTED";
      case Connection.TRANSACTION_REPEATABLE_READ: 
        return "TRANSACTION_REPEATABLE_READ";
      case Connection.TRANSACTION_SERIALIZABLE: 
        return "TRANSACTION_SERIALIZABLE";
      default: 
        return "unkown";
    }
  }
  /**
   * execute SQL Statements one by one.
   * @param statements List of statements
   */
  private void executeStatements(List statements) throws SQLException {
    if (statements.isEmpty()) {
      return;
    }

    String sql = null;
    Statement stmt = this.connect().createStatement();
    int size = statements.size();

    for (int i = 0; i < size; i++) {
      sql = (String) statements.get(i);
      System.err.println(sql);

      try {
        stmt.execute(sql);
      }
      catch (SQLException exc) {
        System.err.println(exc);
      }
    }

    stmt.close();
  }

  /**
   * close a Statement.
   * @param stmt the statement to close.
   */
  private void close(Statement stmt) {
    if (stmt != null) {
      try {
        stmt.close();
      }
      catch (SQLException exc) {
      }
    }
  }
  /**
   * close a ResultSet.
   * @param rs the ResultSet to close.
   */
  private void close(ResultSet rs) {
    if (rs != null) {
      try {
        rs.close();
      }
      catch (SQLException exc) {
      }
    }
  }
  /**
   * read column infos generated from a database metadata query.
   * @param model the output model to store the column data in.
   * @param rs the result set read from the database metadata.
   */
  private void readColumnInfos(MetaDataModel model, ResultSet rs) {
    ArrayList row;

    try {
      while (rs.next()) {
        row = new ArrayList();
        row.add(rs.getString(3));
        row.add(rs.getString(4));
        row.add(rs.getString(6));
        row.add(new Integer(rs.getInt(7)));
        row.add(new Integer(rs.getInt(9)));
        row.add(rs.getString(13));
        row.add(rs.getString(18));

        model.add(row);
      }
    }
    catch (SQLException exc) {}
    finally {
      this.close(rs);
    }
  }
  /**
   * read table infos generated from a database metadata query.
   * @param model the output model to store the table data in.
   * @param rs the result set read from the database metadata.
   */
  private void readTableInfos(MetaDataModel model, ResultSet rs) {
    ArrayList row;

    try {
      while (rs.next()) {
        row = new ArrayList();
        row.add(rs.getString(1));
        row.add(rs.getString(2));
        row.add(rs.getString(3));
        row.add(rs.getString(4));
        row.add(rs.getString(5));

        model.add(row);
      }
    }
    catch (SQLException exc) {}
    finally {
      this.close(rs);
    }

    model.sort();
  }
  /**
   * generate an object vector from the values read in an ResultSet.<br>
   * <strong>Note</strong>: only the following columns are evaluated:<br>
   <ul>
   <li>"TYPE_NAME" as String representation of the type;</li>
   <li>"PRECISION" as generated Long value;</li>
   <li>"CREATE_PARAMS" as String, empty if not present;</li>
   <li>"NULLABLE" as evaluated boolean (if one then TRUE, elsewise FALSE).</li>
   </ul>
   * @param rs the ResultSet read the data from.
   * @return Object[] containing the field infos from the database.
   */
  private Object[] readRS(ResultSet rs) throws SQLException {
    String name = rs.getString("TYPE_NAME");
    long len = rs.getLong("PRECISION");
    String createParams = rs.getString("CREATE_PARAMS");
    int nullable = rs.getInt("NULLABLE");

    return new Object[] {
               name, new Long(len), createParams != null ? createParams : "",
               new Boolean(nullable == 1)};
  }
  /**
   * generate an IMyTableModel interested in the database field types
   * supported.
   */
  private IMyTableModel getFieldDescriptionModel() {
    return new MyListTableModel(Arrays.asList(
       new String[] {
           "Feldtyp", "Feldl\ufffdnge", "Parameter", "NULL erlaubt?"}));
  }
  /**
   * check for access to the Oracle data base.<br>
   * <strong>Note:</strong> only the dbUrl is used to generate the
   *                        result.
   * @return <code>true</code> if the dbUrl points to an Oracle database.
   */
  private boolean isOracle() {
    if (this.dbUrl.indexOf("jdbc:oracle:") == 0) {
      return true;
    }

    return false;
  }
  /**
   * read Primary or foreign key fields for an oracle database.
   * @return an MyModel containing key field data from the database.
   * @param type either "foreign" for foreign or EVERY other String for
   *             primary keys.
   */
  private IMyTableModel getOracleKeys(String type) {
    String where = new StringBuffer(" WHERE CONSTRAINT_TYPE = '")
        .append("foreign".equals(type) ?  //
                'R' : 'P') //
        .append("'").toString();
    String sql = new StringBuffer(SQL_CONSTRAINTS_SELECT)
        .append(where)
        .append(SQL_CONSTRAINTS_ORDER)
        .toString();
    IMyTableModel result = null;
    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = this.connect().createStatement();
      rs = stmt.executeQuery(sql);
      result = new MyResultSetTableModel(rs);
    }
    catch (SQLException exc) {
      result = emptyModel();
    }
    finally {
      this.close(stmt);
    }

    return result;
  }
  /**
   * generate a correct Schema name.
   */
  private String getSchemaName() {
    String schema = null;

    try {
      if (this.connect().getMetaData().getSchemaTerm() != null) {
        schema = this.connect().getMetaData().getUserName();
      }
    }
    catch (SQLException exc) {
    }

    return schema;
  }

  /**
   * extended MyTableModel containing DatabaseMetaData.
   */
  private static class MetaDataModel
      extends MyResultSetTableModel {
    private ResultSet rs;
    private DatabaseMetaData dbmd;
    private ResultSetMetaData rsmd;
    private final JDBCConnection owner;

    /**
     * generate from a DatabaseMetaData Object.
     * @param owner the connection the model belongs to.
     * @param dbmd the DatabaseMetaData to fill in the model.
     */
    MetaDataModel(JDBCConnection owner, DatabaseMetaData dbmd) {
      super();

      this.owner = owner;
      this.dbmd = dbmd;
      this.init();
    }
    /**
     * generate from a ResultSetMetaData Object.<br>
     * You have only a single result set but a lot of meta data about it.
     * @param owner the connection the model belongs to.
     * @param rsmd the ResultSetMetaData to fill in the model.
     */
    MetaDataModel(JDBCConnection owner, ResultSetMetaData rsmd, String tblName) {
      super();

      this.owner = owner;
      this.rsmd = rsmd;
      this.init();
    }
    /**
     * generate from a ResultSet Object.
     * @param owner the connection the model belongs to.
     * @param rs the ResultSet to fill in the model.
     */
    MetaDataModel(JDBCConnection owner, ResultSet rs) {
      super();

      this.owner = owner;
      this.rs = rs;
      this.init();
    }
    /**
     * generate from a ResultSet Object.<br>
     * You have only a single result set but a lot of meta data about it.
     * @param owner the connection the model belongs to.
     * @param rs the ResultSet to fill in the model.
     */
    MetaDataModel(JDBCConnection owner, ResultSet rs, String tblName) {
      super();

      this.owner = owner;
      this.rs = rs;
      this.init();
    }

    /**
     * cells are not editable!
     */
    public boolean isCellEditable(int row, int column) {
      this.getColumnClass(column);
      return false;
    }

    /**
     * evaluate the column class for a given column.
     */
    public Class getColumnClass(int col) {
      return TableHelper.getColumnClass(this, col);
    }

    /**
     * sort the data.
     */
    public void sort() {
      if ( !this.isEmpty()) {
        this.sort(this.getFirstStringColumn());
      }
    }

    /**
     * get a HTML String representation of the model.
     */
    public String toHTML() {
      return HTMLHelper.getHTMLOfTableModel(this);
    }

    /**
     * find the first String column in the model.
     */
    private int getFirstStringColumn() {
      int count = this.getColumnCount();

      for (int i = 0; i < count; i++) {
        if (String.class == this.getColumnClass(i)) {
          return i;
        }
      }

      return 0;
    }
    /**
     * intialize the data model.
     */
    private void init() {
      if (dbmd != null) {
        this.setHeader(Arrays.asList(
          new String[] {
             " Eigenschaft ", " Wert "}));
        this.read(dbmd);
      }
      else if (rsmd != null) {
        this.read(rsmd);
      }
      else if (rs != null) {
        try {
          ResultSetMetaData md = rs.getMetaData();
          int count = md.getColumnCount();
          ArrayList header = new ArrayList();

          for (int i = 1; i <= count; i++) {
            header.add(md.getColumnName(i));
          }

          this.setHeader(header);
          this.read(rs);
        }
        catch (SQLException exc) {
          this.fail(exc);
        }
      }
    }

    /**
     * read DatabaseMetaData in the model.
     * @param md the DatabaseMetaData to load.
     */
    private void read(DatabaseMetaData md) {
      try {
        this.add(new Object[] {
                 "Datenbank-Name", md.getDatabaseProductName()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "Datenbank-Version", md.getDatabaseProductVersion()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "JDBC-Treiber", md.getDriverName()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "JDBC-Version", md.getDriverVersion()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "URL", md.getURL()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "User", md.getUserName()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "Catalog-Term", md.getCatalogTerm()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "Procedure-Term", md.getProcedureTerm()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "Schema-Term", md.getSchemaTerm()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "Catalog-Separator", md.getCatalogSeparator()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getSearchStringEscape", md.getSearchStringEscape()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getExtraNameCharacters", md.getExtraNameCharacters()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getIdentifierQuoteString", md.getIdentifierQuoteString()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getNumericFunctions", md.getNumericFunctions()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getSQLKeywords", md.getSQLKeywords()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getStringFunctions", md.getStringFunctions()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getSystemFunctions", md.getSystemFunctions()});
      }
      catch (SQLException ignore) {}

      try {
        this.add(new Object[] {
                 "getTimeDateFunctions", md.getTimeDateFunctions()});
      }
      catch (SQLException exc) {
      }

      try {
        int level = md.getDefaultTransactionIsolation();
        String s = this.findLevel(level);
        this.add(new Object[] {"getDefaultTransactionIsolation", s});
      }
      catch (SQLException exc) {
      }
      try {
        int level = owner.con.getTransactionIsolation();
        String s = this.findLevel(level);
        this.add(new Object[] {"current transaction isolation level", s});
      }
      catch (SQLException exc) {
      }
    }
    
    /**
     * retrieve the transaction isolation level as a String.
     * @param level the Connection.TRANSACTION_xxx level.
     */
    private String findLevel(int level) {
      return convertTransactionIsolationLevel(level);
    }
    /**
     * fill in the model from a ResultSetMetaData Object.<br>
     * Depending on the column count the model is filling in a
     * default way.
     * @param md the ResultSetMetaData to load.
     */
    private void read(ResultSetMetaData md) {
      try {
        if (md.getColumnCount() >= 18) {
          this.columnIdentifier();
        }
        else if (md.getColumnCount() >= 5) {
          this.tableIdentifier();
        }
      }
      catch (SQLException exc) {
        this.fail(exc);
      }
    }
    /**
     * set the column identifier and header.
     */
    private void columnIdentifier() {
      this.setHeader(Arrays.asList(
            new String[] {
               " Tabelle ", " Feldname ", " Feldtype ", " Feldl\ufffdnge ",
               " Dezimalstellen ", " Vorbelegung ", " NULL ? "}));
    }
    /**
     * set the table identifier and header.
     */
    private void tableIdentifier() {
      this.setHeader(Arrays.asList(
          new String[] {
               " Katalog ", " Schema ", " Tabellenname ", " Tabellentyp ", " Kommentar "}));
    }
    /**
     * fill in the model from a ResultSet Object.<br>
     * You have only a single result set but a lot of meta data about it.
     * @param result the ResultSet to fill in the model.
     */
    private void read(ResultSet result) {
      try {
        int count = result.getMetaData().getColumnCount();
        ArrayList row;

        while (result.next()) {
          row = new ArrayList();

          for (int i = 1; i <= count; i++) {
            row.add(result.getObject(i));
          }

          this.add(row);
        }
      }
      catch (SQLException exc) {
        this.fail(exc);
      }
      finally {
        owner.close(result);
      }

      this.sort();
    }
    /**
     * catch the failure occurred on construction time of the model.
     * @param t the Throwable.
     */
    private void fail(Throwable t) {
      System.err.println(new StringBuffer(t.getClass().getName())
          .append(" caught: ")
          .append(t.getMessage())
          .toString());
    }
  }

  /**
   * print an error message to the console room.<p>
   * @param msg the error message.
   * @param t the generating Throwable object;
   */
  private void error(String msg, Throwable t) {
    System.err.println(msg + ": " + t.getMessage());
  }


}
