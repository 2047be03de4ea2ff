/*
 * Tests JDBCConnection against a new H2 database for each test: script files, metadata tables, key
 * listings through SQLInterpreter, and how the interpreter reports empty results, errors and
 * special commands.
 */
package de.daltebex.tools.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.model.IMyTableModel;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class JDBCConnectionTest
{
  private JDBCConnection con;

  @Before
  public void open() throws Exception
  {
    Properties props = new Properties();
    props.setProperty("user", "SCOTT");
    props.setProperty("password", "tiger");
    // System.nanoTime gives each test its own database name, so tables created by one test never
    // clash with another's.
    con = new JDBCConnection("org.h2.Driver", TestSupport.h2("jdbc" + System.nanoTime()), props);
  }

  @Test
  public void scriptFileRunsStatementByStatement() throws Exception
  {
    // The script mixes a comment line, blank lines and a statement spread over two lines. Two
    // counted rows show that statements are split at the semicolons, not at line breaks.
    con.executeScript(TestSupport.file("emp.sql", "-- demo\ncreate table EMP (ID int\nprimary key, NAME varchar(20));\n\n"
        + "insert into EMP values (1, 'Anna');\ninsert into EMP values (2, 'Bert');\n"));
    ResultSet rs = con.getSQLConnection().createStatement().executeQuery("select count(*) from EMP");
    rs.next();
    assertEquals(2, rs.getInt(1));
  }

  @Test
  public void metadataListsGetTheirHeaders() throws Exception
  {
    con.executeScript(TestSupport.file("v.sql", "create table EMP (ID int, NAME varchar(20));\ncreate view V as select * from EMP;\n"));
    IMyTableModel tables = con.getUserTableInfos();
    // The header labels carry a blank on each side. The test expects them exactly so.
    assertEquals(Arrays.asList(" Katalog ", " Schema ", " Tabellenname ", " Tabellentyp ", " Kommentar "), tables.getHeader());
    assertEquals("EMP", tables.getValueAt(0, 2));
    assertEquals("V", con.getUserViewInfos().getValueAt(0, 2));
    IMyTableModel columns = con.getColumnInfos("EMP");
    assertEquals(" Feldname ", columns.getColumnName(1));
    assertEquals(2, columns.getRowCount());
    assertEquals("NAME", columns.getValueAt(1, 1));
    // Column 3 of the column listing is expected to hold the declared size, here 20 for
    // varchar(20).
    assertEquals(20, columns.getValueAt(1, 3));
    assertEquals(" Eigenschaft ", con.getMetaDataTable().getColumnName(0));
    assertTrue(con.getFieldTypes().getRowCount() > 10);
  }

  @Test
  public void keysOfEveryUserTable() throws Exception
  {
    con.executeScript(TestSupport.file("k.sql", "create table DEPT (DEPTNO int primary key);\n"
        + "create table EMP (EMPNO int primary key, DEPTNO int references DEPT(DEPTNO));\n"));
    SQLInterpreter interpreter = new SQLInterpreter("INFO");
    // "primary keys" lists the keys of every user table. DEPT and EMP give one row each, and the
    // second row is expected to be EMP with EMPNO.
    interpreter.setCommand("primary keys");
    IMyTableModel keys = interpreter.execute(con);
    assertEquals(2, keys.getRowCount());
    assertEquals(Arrays.asList("EMP", "EMPNO"), Arrays.asList(keys.getValueAt(1, 2), keys.getValueAt(1, 3)));
    interpreter.setCommand("foreign keys");
    keys = interpreter.execute(con);
    assertEquals(1, keys.getRowCount());
    // The column is looked up by its header name FKTABLE_NAME, so the test does not depend on its
    // position.
    assertEquals("EMP", keys.getValueAt(0, keys.getHeader().indexOf("FKTABLE_NAME")));
  }

  @Test
  public void interpreterAnswersEmptyResultsAndErrorsInTheModel() throws Exception
  {
    con.executeScript(TestSupport.file("t.sql", "create table T (A varchar(9));\n"));
    SQLInterpreter interpreter = new SQLInterpreter("INFO");
    interpreter.setCommand("select * from T");
    IMyTableModel model = interpreter.execute(con);
    // An empty result comes back as a one-cell model. Its header is the command in upper case, and
    // its cell is the "no results" message.
    assertEquals("SELECT * FROM T", model.getColumnName(0));
    assertEquals("Es wurden keine Ergebnisse gefunden", model.getValueAt(0, 0));
    // The semicolon inside the quoted literal stays part of the value. The trailing semicolon in
    // the next select is accepted.
    new SQLInterpreter("insert into T values ('a;b')").execute(con);
    assertEquals("a;b", new SQLInterpreter("select * from T;").execute(con).getValueAt(0, 0));
    // Even an empty command yields a model with one row, not null.
    assertEquals(1, new SQLInterpreter("").execute(con).getRowCount());
    assertNull(new SQLInterpreter("create table U (A int)").getTableName());
    interpreter.setCommand("tables x");
    // An unknown form of a known command is reported as a syntax error inside the model rather
    // than thrown.
    assertTrue(interpreter.execute(con).getValueAt(0, 0).toString().contains("Syntax error"));
    interpreter.setCommand("describe T");
    assertEquals("T", interpreter.getTableName());
    // Exit commands are matched without regard to case.
    interpreter.setCommand("Bye");
    assertTrue(interpreter.willExit());
  }
}
