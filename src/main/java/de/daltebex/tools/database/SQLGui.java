/*
 * A Swing front end for SQL commands. main connects a JDBCConnection from the command-line
 * arguments and opens the frame. Each command entered in the text field reaches
 * consumeActionCommand, which either closes the frame, opens a table-definition view, exports the
 * last result, or runs the command and shows the returned model in the table. The model field
 * holds the result shown last, so an export writes whatever the table currently displays.
 * Disposing the frame closes the connection.
 */
package de.daltebex.tools.database;

import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.table.MyTable;
import de.daltebex.tools.table.TableDefinitionView;
import de.daltebex.tools.util.CSVHelper;
import de.daltebex.tools.util.FileTool;
import de.daltebex.tools.util.TableHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * GUI version of the SQLShell: commands typed in the field go through SQLGuiController to the
 * SQLInterpreter, and the results show in a MyTable.
 */
public final class SQLGui extends JFrame
   {
   public static void main(final String args[])
      {
      // Only two arguments (driver, URL) or four (adding login and password) are accepted. Any
      // other count prints the usage and ends the JVM with status 255.
      if (args.length != 2 && args.length != 4)
         {
         System.err.println("Unkorrekter Programmaufruf: java de.daltebex.tools.database.SQLGui <JDBC-Treiber> <URL> [<Login>] [<Passwort>]");
         System.exit(255);
         }

      JDBCConnection con = new JDBCConnection();
      con.setDriver(args[0]);
      con.setUrl(args[1]);
      if (args.length == 4)
         {
         con.setUser(args[2]);
         con.setPassword(args[3]);
         }

      try
         {
         // If connecting fails, the stack trace is printed and no window opens.
         con.connect();
         new SQLGui(con).setVisible(true);
         }
      catch (SQLException e)
         {
         e.printStackTrace();
         }
      }


   private final JDBCConnection con;
   private final SQLInterpreter interpreter = new SQLInterpreter("INFO");
   private final JTextField     command     = new JTextField();
   private final MyTable        table;
   /**
    * Last displayed result, the source for toHTML and toCSV.
    */
   private IMyTableModel        model       = new MyListTableModel(new ArrayList());


   SQLGui(final JDBCConnection con)
      {
      super("SQL: " + con.getUrl());
      this.con = con;
      table = new MyTable(this, model);
      command.addActionListener(new SQLGuiController(this));

      Container pane = getContentPane();
      pane.setLayout(new BorderLayout());
      pane.add(command, BorderLayout.NORTH);
      pane.add(GUITool.getJScrollPane(table), BorderLayout.CENTER);

      // DISPOSE_ON_CLOSE makes closing the window fire windowClosed, just as the exit command's
      // dispose() does. Both routes therefore reach con.close().
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      addWindowListener(new WindowAdapter()
         {
         public void windowClosed(WindowEvent e)
            {
            con.close();
            }
         });
      setSize(700, 500);
      }


   void consumeActionCommand(String cmd)
      {
      // Null or blank input is ignored, so pressing Enter in an empty field runs nothing and
      // leaves the shown model in place.
      if (cmd == null || cmd.trim().length() == 0) return;

      interpreter.setCommand(cmd);

      // The checks run in a fixed order: exit, then create, then export. Only a command matching
      // none of them is executed against the database.
      if (interpreter.willExit())
         dispose();
      else if (interpreter.willCreate())
         new TableDefinitionView(this, con.getSQLConnection());
      else if (interpreter.willExport())
         export(cmd.toLowerCase().startsWith("tohtml") ? ".html" : ".csv");
      else
         {
         // Only this branch replaces the model. The other branches keep the previous result, which
         // is what export then writes.
         model = interpreter.execute(con);
         table.setModel(model);
         command.selectAll();
         }
      }


   private void export(String ext)
      {
      // The dialog starts in the user's home. For ".csv" it is described as "CSV-Dateien" and
      // suggests "table.csv". A cancelled dialog returns null and nothing is written.
      File file = FileTool.createFile(this, new File(System.getProperty("user.home")), ext,
                                      ext.substring(1).toUpperCase() + "-Dateien", "table" + ext, " Tabelle speichern:");
      if (file == null)
         return;

      try
         {
         if (".html".equals(ext))
            TableHelper.toHTMLFile(model, file, null);
         else
            CSVHelper.toCSV(model, file);
         }
      catch (IOException e)
         {
         // A write failure is shown to the user as a message dialog with the exception text, not
         // rethrown.
         GUITool.error(this, new StringBuffer("Fehler aufgetreten: ").append(e.getMessage()).toString());
         }
      }
   }
