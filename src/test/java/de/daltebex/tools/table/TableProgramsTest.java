/*
 * GUI tests of the table programs that drive real Swing windows. Each test opens a view, finds it
 * with window, looks up components inside it, changes them on the event dispatch thread through
 * onEdt and checks the result. The database tests connect to an H2 database named per test,
 * passing optional setup statements. The record helper builds a two-row list model whose cells
 * alternate Boolean.TRUE and text, so record views show both checkboxes and text fields. Other
 * tests cover row removal and CSV clipboard export in MyTable, and the HTML file written by
 * MyCSVTableModel.main.
 */
package de.daltebex.tools.table;

import static de.daltebex.tools.TestSupport.all;
import static de.daltebex.tools.TestSupport.first;
import static de.daltebex.tools.TestSupport.onEdt;
import static de.daltebex.tools.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.gui.HelpFrame;
import de.daltebex.tools.model.MyArrayTableModel;
import de.daltebex.tools.model.MyCSVTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.model.MyResultSetTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;

import org.junit.Test;

public class TableProgramsTest
{
  @Test
  public void tableDefinitionShowsTheDdlAndCreatesTheTable() throws Exception
  {
    // The H2 database named define is opened with no setup statements.
    Connection con = TestSupport.connect(TestSupport.h2("define"));
    TestSupport.start(() -> new TableDefinitionView(new JFrame(), con));
    TableDefinitionView view = window(TableDefinitionView.class);
    // The second text field takes the table name KUNDE, and the cell at row 0, column 0 of the
    // field table takes the column name NAME.
    List<JTextField> fields = all(view.getContentPane(), JTextField.class);
    DBFieldTable table = first(view.getContentPane(), DBFieldTable.class);
    onEdt(() -> {
      fields.get(1).setText("KUNDE");
      table.getModel().setValueAt("NAME", 0, 0);
    });
    // Zeigen opens a HelpFrame whose text area holds the generated DDL, which is upper-cased
    // before the search for CREATE TABLE KUNDE.
    onEdt(() -> TestSupport.button(view, "Zeigen").doClick());
    HelpFrame help = window(HelpFrame.class);
    assertTrue(first(help.getContentPane(), JTextArea.class).getText().toUpperCase().contains("CREATE TABLE KUNDE"));
    // The Speichern click runs through start, and closeMessage closes the message it shows and
    // returns the message text.
    TestSupport.start(() -> TestSupport.button(view, "Speichern").doClick());
    assertEquals("Tabelle erfolgreich angelegt", TestSupport.closeMessage());
    // Counting the rows of KUNDE fails unless the table exists, and a new table has 0 rows.
    ResultSet rs = con.createStatement().executeQuery("select count(*) from KUNDE");
    rs.next();
    assertEquals(0, rs.getInt(1));
  }

  @Test
  public void resultSetViewShowsTheRows() throws Exception
  {
    Connection con = TestSupport.connect(TestSupport.h2("view"), "create table EMP (ID int, NAME varchar(9))",
        "insert into EMP values (1, 'Anna')", "insert into EMP values (2, 'Bert')");
    // The lower-case emp still finds EMP, because H2 upper-cases unquoted names.
    MyResultSetTableModel model = new MyResultSetTableModel(con.createStatement().executeQuery("select * from emp"));
    onEdt(() -> new ResultSetView(new JFrame(), model).setVisible(true));
    ResultSetView view = window(ResultSetView.class);
    assertEquals(2, view.table.getRowCount());
    // Row 1, column 1 is the NAME of the second inserted row.
    assertEquals("Bert", view.table.getValueAt(1, 1));
    onEdt(view::dispose);
  }

  /**
   * Builds the headers Field 1 to Field n and two equal rows whose even columns hold Boolean.TRUE
   * and whose odd columns hold Wert i; with 5 fields a row is TRUE, Wert 1, TRUE, Wert 3, TRUE.
   */
  private static MyListTableModel record(int fields)
  {
    List header = new ArrayList();
    Object[] row = new Object[fields];
    for (int i = 0; i < fields; i++)
    {
      header.add("Field " + (i + 1));
      row[i] = i % 2 == 0 ? (Object)Boolean.TRUE : "Wert " + i;
    }
    MyListTableModel model = new MyListTableModel(header);
    model.add(row);
    // The second row gets its own copy of the array.
    model.add(row.clone());
    return model;
  }

  @Test
  public void recordViewShowsFieldsOrATableOfThem() throws Exception
  {
    // With 5 fields the view shows single fields and no JTable, while with 20 fields below it
    // shows a table with one row per field.
    TestSupport.start(() -> new TableRecordView(new JFrame(), record(5), 0).setVisible(true));
    TableRecordView small = window(TableRecordView.class);
    assertTrue(all(small.getContentPane(), JTable.class).isEmpty());
    assertTrue(all(small.getContentPane(), JTextField.class).size() >= 2);
    onEdt(small::dispose);

    TestSupport.start(() -> new TableRecordView(new JFrame(), record(20), 1).setVisible(true));
    TableRecordView large = window(TableRecordView.class);
    assertEquals(20, first(large.getContentPane(), JTable.class).getRowCount());
    onEdt(large::dispose);

    MyListTableModel unset = record(5);
    // Clearing the Boolean at row 1, column 0 must show up as an unselected checkbox in the view
    // of row 1.
    unset.setValueAt(null, 1, 0);
    TestSupport.start(() -> new TableRecordView(new JFrame(), unset, 1).setVisible(true));
    TableRecordView empty = window(TableRecordView.class);
    assertFalse(first(empty.getContentPane(), JCheckBox.class).isSelected());
    onEdt(empty::dispose);

    // a table in a window that is neither frame nor dialog opens the view in a new frame
    MyTable table = new MyTable(new JWindow(), record(5));
    // Row 0 is selected before showTableRecordView is called.
    onEdt(() -> table.setRowSelectionInterval(0, 0));
    TestSupport.start(table::showTableRecordView);
    TableRecordView shown = window(TableRecordView.class);
    onEdt(shown::dispose);
  }

  @Test
  public void myTableRemovesWithDelAndCopiesCsv() throws Exception
  {
    // Selecting row 1 of the three rows and removing it drops the 2.1;2.2 row.
    MyTable table = new MyTable(new MyArrayTableModel(new String[]{"A", "B"},
        new Object[][]{{"1.1", "1.2"}, {"2.1", "2.2"}, {"3.1", "3.2"}}));
    onEdt(() -> {
      table.setRowSelectionInterval(1, 1);
      table.remove();
      table.toClipBoard();
    });
    assertEquals(2, table.getRowCount());
    assertEquals("A", table.getColumnName(0));
    // The clipboard text is the header line followed by each remaining row, with cells joined by
    // ';' and every line ending in '\n'.
    assertEquals("A;B\n1.1;1.2\n3.1;3.2\n",
                 Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    MyTable empty = new MyTable(new MyArrayTableModel(new String[]{"A"}));
    // Sorting by index 1 on a model with no rows and a single column must leave the selection at
    // -1.
    onEdt(() -> empty.sort(1));
    assertEquals(-1, empty.getSelectedRow());
  }

  @Test
  public void csvFileBecomesHtml() throws Exception
  {
    // The input has blank lines and a last row whose first cell is empty; the HTML must hold that
    // row as an empty cell followed by Koeln.
    File csv = TestSupport.file("t.csv", "Name;Ort\n\nAnna;Bonn\n\nBert;Ulm\n;Koeln\n");
    File html = new File(System.getProperty("user.home"), "CSV_TABLE_MODEL.html");
    // The old output in the user's home is deleted first, so the read below sees only this run's
    // file.
    html.delete();
    TestSupport.start(() -> MyCSVTableModel.main(new String[]{csv.getPath()}));
    // Waiting for the frame found by CSV ensures the HTML has been written before it is read.
    window(JFrame.class, "CSV");
    String text = Files.readString(html.toPath());
    assertTrue(text.contains("<td>Anna</td><td>Bonn</td>"));
    assertTrue(text.contains("<td>Bert</td><td>Ulm</td>"));
    assertTrue(text.contains("<td></td><td>Koeln</td>"));
    // A file of only blank lines gives a model with 0 columns.
    assertEquals(0, new MyCSVTableModel(TestSupport.file("leer.csv", "\n\n")).getColumnCount());
  }
}
