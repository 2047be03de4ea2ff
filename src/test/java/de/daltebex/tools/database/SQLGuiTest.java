/*
 * Drives SQLGui through its text field as a user would, checking the table's model after each
 * command. It ends by checking that "exit" disposes the frame and closes the connection.
 */
package de.daltebex.tools.database;

import static de.daltebex.tools.TestSupport.first;
import static de.daltebex.tools.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.table.MyTable;

import javax.swing.JTextField;

import org.junit.Test;

public class SQLGuiTest
{
  private static IMyTableModel enter(SQLGui gui, String cmd) throws Exception
  {
    JTextField field = first(gui.getContentPane(), JTextField.class);
    // Setting the text and posting the action event inside invokeAndWait means the command has
    // been handled once this returns. The model read next is therefore the new result.
    onEdt(() -> {
      field.setText(cmd);
      field.postActionEvent();
    });
    return (IMyTableModel)first(gui.getContentPane(), MyTable.class).getModel();
  }

  @Test
  public void commandsShowTheirResultsInTheTable() throws Exception
  {
    JDBCConnection con = new JDBCConnection();
    con.setDriver("org.h2.Driver");
    con.setUrl(TestSupport.h2("gui"));
    con.setUser("SCOTT");
    con.setPassword("tiger");
    con.connect();
    SQLGui gui = new SQLGui(con);
    onEdt(() -> gui.setVisible(true));

    enter(gui, "create table T (ID int, NAME varchar(9))");
    enter(gui, "insert into T values (1, 'Anna')");
    // A data change is answered in the first cell with the number of affected rows.
    assertTrue(enter(gui, "insert into T values (2, 'Bert')").getValueAt(0, 0).toString().contains("1 Datensatz"));
    IMyTableModel rows = enter(gui, "select * from T order by ID");
    assertEquals(2, rows.getRowCount());
    assertEquals("Bert", rows.getValueAt(1, 1));
    assertEquals("T", enter(gui, "tables").getValueAt(0, 2));
    assertEquals("NAME", enter(gui, "desc T").getValueAt(1, 1));
    assertEquals("?, help", enter(gui, "help").getValueAt(0, 0));
    // A failing statement shows its error in the table, and the message names the missing table.
    assertTrue(enter(gui, "select * from NOTHERE").getValueAt(0, 0).toString().contains("NOTHERE"));

    enter(gui, "exit");
    // settle lets the queued windowClosed event run, which closes the connection before the two
    // checks.
    TestSupport.settle();
    assertFalse(gui.isDisplayable());
    assertNull(con.getSQLConnection());
  }
}
