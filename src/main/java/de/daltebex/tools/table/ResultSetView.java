/*
 * Opens a query result in a table view: both constructors pass a result-set model and its owner
 * window to the base view. main sets the base flag, builds the model through getResultSetModel,
 * shows it, then closes the statement and connection that getResultSetModel stored in the static
 * fields.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.database.JDBCConnection;
import de.daltebex.tools.env.EnvConstants;
import de.daltebex.tools.env.Environment;
import de.daltebex.tools.model.MyResultSetTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class ResultSetView extends AbstractTableView
{
  public ResultSetView(JFrame owner, MyResultSetTableModel model)
  {
    super(owner, model);
  }

  public ResultSetView(JDialog owner, MyResultSetTableModel model)
  {
    super(owner, model);
  }

  public static void main(String[] args)
  {
    AbstractTableView.isMain = true;
    try
    {
      MyResultSetTableModel model = getResultSetModel();
      new ResultSetView(new JFrame(), model).setVisible(true);
    }
    catch (SQLException e)
    {
      // On a failed query only the message is printed and no view opens.
      System.err.println("SQLException is: " + e.getMessage());
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch (SQLException e)
        { /* Fehler beim Schließen wird ignoriert */
        }
      }
      // Runs after the view is shown as well as after a failure.
      con.close();
    }
  }

  private static Statement stmt = null;
  private static JDBCConnection con = null;

  private static MyResultSetTableModel getResultSetModel()
    throws SQLException
  {
    Properties props = new Properties();
    props.setProperty("user", Environment.getProperty(EnvConstants.PROP_DB_USER, "demo_user"));
    props.setProperty("password", Environment.getProperty(EnvConstants.PROP_DB_PWD, "<password>"));
    con =
      new JDBCConnection(Environment.getProperty(EnvConstants.PROP_DB_DRIVER, "oracle.jdbc.driver.OracleDriver"),
                         Environment.getProperty(EnvConstants.PROP_DB_URL, "jdbc:oracle:thin:@localhost:1521:NTALF"), props);
    try
    {
      // The statement stays open in the static field because closing it would also close the
      // result set handed to the model.
      stmt = con.connect().createStatement();
      ResultSet rs = stmt.executeQuery("select * from emp");
      MyResultSetTableModel model = new MyResultSetTableModel(rs);
      return model;
    }
    catch (SQLException e)
    {
      // Rethrown unchanged so main reports it.
      throw e;
    }
  }
}
