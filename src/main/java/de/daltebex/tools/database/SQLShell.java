/*
 * Runs an interactive SQL console. main takes the driver, URL and optional credentials from the
 * command-line arguments or from prompts, and start opens a JDBCConnection and feeds each console
 * line to work until work returns false. work handles screen clearing and HTML or CSV export
 * itself and hands everything else to one SQLInterpreter. It keeps the last returned model, so the
 * export commands write the table shown most recently. The user and password become connection
 * properties through checkProperties before start builds the connection, and start ends the JVM
 * once the session closes.
 */
package de.daltebex.tools.database;

import de.daltebex.tools.html.HTMLHelper;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.util.CSVHelper;
import de.daltebex.tools.util.DosScreen;
import de.daltebex.tools.util.StringHelper;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public final class SQLShell
   {
   public static void main(final String args[])
      {
      SQLShell  shell;

      // Zero arguments prompt for all four values, two give the driver and URL with no
      // credentials, and four give everything; any other count, three included, prints usage and
      // exits.
      if (args.length == 0)
         {
         // Daten vom Nutzer abfragen
         shell = new SQLShell();
         shell.input();
         }   
      else if (args.length == 2)
         {
         // Treiber und URL gegeben
         shell = new SQLShell(args[0], args[1]);
         shell.start();   
         }   
      else if (args.length == 4)
         {
         // alle Daten gegeben
         shell = new SQLShell(args[0], args[1], args[2], args[3]);
         shell.start();
         }
      else
         {
         fail();
         }   
      
      }


   /**
    * Stays null unless a non-empty user, password or other property is added, and is passed to
    * JDBCConnection in whatever state it is in.
    */
   private Properties    props    = null;
   private DosScreen     screen   = new DosScreen("cp850");
   private String        driver;
   private String        url;
   private String        user;
   private String        password;

   
   private SQLShell()
      {}


   private void input()
      {
      driver = this.input(" Name des JDBC-Treibers: ");
      url = this.input("Connection-String (URL): ");
      user = this.input("           Benutzername: ");
      password = this.input("                Pa\ufffdwort: ");

      // The values are read first so that checkProperties sees them before start builds the
      // connection.
      this.checkProperties();
      this.start();
      }
      
      
   public SQLShell(String jdbcDriver, String url)
      {
      this(jdbcDriver, url, null, null);
      }


   public SQLShell(String jdbcDriver, String url, String userName, String password)
      {
      this.driver = jdbcDriver;
      this.url = url;
      this.user = userName;
      this.password = password;

      this.checkProperties();
      }


   /**
    * Driver, URL and properties are read only here, so the setters take effect at the next start.
    * If connect fails, the stack trace is printed and the close and exit below still run; any
    * exception while closing is ignored.
    */
   public void start()
      {
      con = new JDBCConnection(driver, url, props);
      
      try
         {
         con.connect();

         String  cmd;
         
         // Repeats until work returns false, which an exit command or the end of input causes.
         do
            {
            cmd = this.input("SQL> ");
            }
         while (this.work(cmd)==true);
         
         }
      catch (SQLException e)
         {
         e.printStackTrace();
         }
      finally
         {
         try 
            {
            con.getSQLConnection().close();
            }
         catch (Exception e)
            {}
         }
      
      // Ends the JVM with status 0 after the session, whether it closed normally or connect
      // failed.
      System.exit(0);
      }


   public String getDriver()
      {
      return driver;
      }


   public void setDriver(String driverName)
      {
      this.driver = driverName;
      }


   public String getUrl()
      {
      return url;
      }


   public void setUrl(String url)
      {
      this.url = url;
      }


   public String getUser()
      {
      return user;
      }


   public void setUser(String user)
      {
      this.user = user;
      // Re-adds the credentials to props; an empty value adds nothing and leaves any earlier entry
      // in place.
      this.checkProperties();
      }


   public String getPassword()
      {
      return password;
      }


   public void setPassword(String password)
      {
      this.password = password;
      this.checkProperties();
      }
  
      

   public void addProperty(String name, String value)
      {
      // Null or empty names or values are ignored; props is created on first use, and a repeated
      // name replaces the earlier value.
      if (StringHelper.isNullOrEmpty(name) == true || StringHelper.isNullOrEmpty(value) == true)
         return;

      if (props == null)
         props = new Properties();

      props.setProperty(name, value);
      }

   
   private void checkProperties()
      {
      if (StringHelper.isNullOrEmpty(user) == false)
         this.addProperty("user", user);

      if (StringHelper.isNullOrEmpty(password) == false)
         this.addProperty("password", password);
      }


   // Datenbank, Konsole bzw. Bildschirm
   private JDBCConnection      con         = null;
   private BufferedReader      in          = new BufferedReader(new InputStreamReader(System.in));
   /**
    * Created once and reused: setCommand replaces its command for each line, so "INFO" here is
    * only the starting value.
    */
   private SQLInterpreter      interpreter = new SQLInterpreter("INFO");
   /**
    * Starts empty, so an export before any query writes an empty table; after that it holds the
    * model printed last.
    */
   private IMyTableModel       model       = new MyListTableModel(new ArrayList());

   
   private boolean work(String sql)
      {
      // The end of input ends the session like exit; a blank line is skipped.
      if (sql==null) return false;
      if (sql.trim().length() == 0) return true;
      
      // Shell-only commands are tested first, so cls, clrscr and the export prefixes never reach
      // the interpreter or the database.
      if (this.clrscr(sql)==true)  
         // Bildschirm leeren
         screen.cls(); 
      else if (this.toHTML(sql)==true)
         // Tabelle als HTML speichern  
         this.toHTML();
      else if (this.toCSV(sql)==true)
         // Tabelle als CSV-Datei speichern  
         this.toCSV(); 
      else
         {    
         interpreter.setCommand(sql);     
      
         // Exit is tested after setCommand, so the formatted command is the one checked; returning
         // false ends the loop in start.
         if (interpreter.willExit()==true) 
            return false;
            
         model = interpreter.execute(con);
         model.print(screen);
         }   
         
      return true;
      }   
      
      
   private boolean clrscr(String sql)
      {
      // A whole-line match ignoring case; "cls " with a trailing space goes to the interpreter
      // instead.
      if ("cls".equalsIgnoreCase(sql) || "clrscr".equalsIgnoreCase(sql)) 
         return true;
         
      return false;   
      }
      
      
   private boolean toHTML(String sql)
      {
      return sql.toLowerCase().startsWith("tohtml");
      }
      
      
   private boolean toCSV(String sql)
      {
      return sql.toLowerCase().startsWith("tocsv");
      }      
      

   private void toHTML()
      {
      // A blank file name cancels the export without any message.
      String fileName = this.getFileName(".html");
      if (fileName == null)
         return;
      
      File out = new File(fileName);
      
      try
         {
         // Writes the page parts in order, placing the table from the most recent model between
         // body open and close; try-with-resources closes the writer before the success line
         // prints.
         try (FileWriter writer = new FileWriter(out))
            {
            writer.write(HTMLHelper.open());
            writer.write(HTMLHelper.getPageHeader(new StringBuffer("Generated Table Data: ").append(out.getName()).toString()));
            writer.write(HTMLHelper.openBody("white"));
            writer.write(HTMLHelper.getHTMLOfTableModel(model));
            writer.write(HTMLHelper.closeBody());
            writer.write(HTMLHelper.close());
               
            writer.flush();
            }
         
         screen.println(new StringBuffer("Tabelle gespeichert nach: ").append(fileName).toString());
         }
      catch (IOException e)
         {
         screen.println(new StringBuffer("Fehler aufgetreten: ").append(e.getMessage()).toString());
         }
      }
      
   
   private void toCSV()
      {
      String fileName = this.getFileName(".csv");
      if (fileName == null)
         return;
      
      try
         {
         CSVHelper.toCSV(model, new File(fileName));
         screen.println(new StringBuffer("Tabelle gespeichert nach: ").append(fileName).toString());
         }
      catch (IOException e)
         {
         screen.println(new StringBuffer("Fehler aufgetreten: ").append(e.getMessage()).toString());
         }
      }

        
   private String getFileName(String ext)
      {
      screen.print("Bitte vollst\ufffdndigen Dateinamen eingeben: ");
      
      try
         {
         // Reads from the same reader as the command prompt, so the file name is the next console
         // line.
         String name = in.readLine();
         
         if (name == null || name.trim().length() == 0)
            return null;

         // Adds the extension unless the lower-cased name already ends with it: "report" becomes
         // "report.html", and "Report.HTML" is kept as typed.
         name = name.toLowerCase().endsWith(ext) ? name : new StringBuffer(name).append(ext).toString();
         
         return name;
         }
      catch (IOException e)
         {
         return null;
         }
      }   
      
      
   private String input(String prompt)
      {
      screen.print(prompt);

      // Returned only if readLine throws, which ends the loop via willExit; end of input yields
      // null, which ends it too.
      String cmd = "bye";
      
      try                                   
         {
         cmd = in.readLine();
         }
       catch (IOException e)
         {  
         System.err.println(e);
         }
      
      return cmd;
      }   
      
      
   /**
    * On a wrong argument count this beeps, prints usage, waits for Enter and then exits with
    * status 255.
    */
   private static void fail()
      {
      Toolkit.getDefaultToolkit().beep();
      System.err.println("Unkorrekter Programmaufruf: java de.daltebex.tools.database.SQLShell <JDBC-Treiber> <URL> [<Login>] [<Passwort>]");
      
      try
         {
         System.err.println("Bedienen sie <ENTER> um die Anwendung zu beenden...");
         // Reads bytes until a carriage return, a line feed or the end of input arrives.
         for (int c = System.in.read(); c != '\r' && c != '\n' && c != -1; c = System.in.read())
            ;
         }
      catch (IOException e)
         {}
       
       System.exit(255);
      }
   }
