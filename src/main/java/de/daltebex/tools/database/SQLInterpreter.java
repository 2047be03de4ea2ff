/*
 * Turns one line of shell input into a table model to print. The command is stored once, and
 * execute then routes it by prefix or by exact keyword to one of several paths: a JDBC update, a
 * query, the help listing, a table description, a metadata listing fetched through the
 * JDBCConnection, or a plain Statement.execute. Updates, plain statements and failures all return
 * one static one-cell model, and addResult overwrites that cell, so its text is the last message
 * from any instance. getModel swaps listings that have no rows for a one-row placeholder, and
 * getTableName pulls out the object name the command refers to.
 */
package de.daltebex.tools.database;

import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.model.MyResultSetTableModel;
import de.daltebex.tools.util.ObjectHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Each instance holds its own command and the connection from its last execute call, while both
 * result models are static and shared by all instances.
 */
public final class SQLInterpreter
   {
   private String            sql       = null;
   /**
    * Set at the start of each execute call and read by every helper that execute dispatches to, so
    * the helpers must not run before execute has stored it.
    */
   private JDBCConnection    con        = null;
   /**
    * One column and one row; addResult writes to row 0 column 0, so after the first message the
    * initial row text is gone and every later reader sees the latest message.
    */
   private static IMyTableModel defModel   = new MyListTableModel(Arrays.asList(new String[]{"R\ufffdckmeldung von der Datenbank"}));
   private static IMyTableModel helpModel  = null;
   
   /**
    * Fills both shared models once when the class loads; each help row is a pair of command and
    * description, and getHelp returns them as they stand.
    */
   static
      {
      defModel.add(new Object[]{"unerwarteter Fehler aufgetreten"});
      
      helpModel  = new MyListTableModel(Arrays.asList(new String[]{"Kommando", "Beschreibung"}));
      
      //    <Kommandobezeichnung> , <Kommando-Erklärung>
      helpModel .add(new Object[]{"?, help",               "Zeigt diese Hilfe an"});
      helpModel .add(new Object[]{"meta, info",            "Zeigt n\ufffdtzliche DBMS-Informationen an (JDBC-konform)"});
      helpModel .add(new Object[]{"define, create",        "\ufffdffnet einen Dialog zur Tabellendefinition (nur in der GUI-Version)"});
      helpModel .add(new Object[]{"desc, describe tableName", "Zeigt die Tabellendefinition an"});
      helpModel .add(new Object[]{"select from tableName", "SQL-Kommando um Datens\ufffdtze zu selektieren"});
      helpModel .add(new Object[]{"insert into tableName", "SQL-Kommando um Datens\ufffdtze einzuf\ufffdgen"});
      helpModel .add(new Object[]{"update tableName",      "SQL-Kommando um Datens\ufffdtze zu aktualisieren"});
      helpModel .add(new Object[]{"delete from tableName", "SQL-Kommando um Datens\ufffdtze zu l\ufffdschen"});
      helpModel .add(new Object[]{"create tableName",      "SQL-Kommando um eine Tabelle zu erzeugen"});
      helpModel .add(new Object[]{"alter tableName",       "SQL-Kommando um eine Tabellenstruktur zu \ufffdndern"});
      helpModel .add(new Object[]{"drop tableName",        "SQL-Kommando um eine Tabelle zu l\ufffdschen"});
      helpModel .add(new Object[]{"bye, quit, exit",       "Beendet die aktuelle Verbindung"});
      helpModel .add(new Object[]{"toHTML",                "Exportiert die angezeigte Ergebnistabelle in eine HTML-Datei"});
      helpModel .add(new Object[]{"toCSV",                 "Exportiert die angezeigte Ergebnistabelle in eine CSV-Datei"});
      helpModel .add(new Object[]{"- Spezielle Befehle",   "- Zeigen Informationen zu Datenbankobjekten an"});
      helpModel .add(new Object[]{"objects",               "Zeigt die verf\ufffdgbare Datenbankobjekte"});
      helpModel .add(new Object[]{"types",                 "Zeigt die verf\ufffdgbaren Datentypen des DBMS an"});
      helpModel .add(new Object[]{"tables",                "Zeigt die verf\ufffdgbaren Nutzertabellen an"});
      helpModel .add(new Object[]{"columns",               "Zeigt die verf\ufffdgbaren Tabellenspalten"});
      helpModel .add(new Object[]{"views",                 "Zeigt definierte Views"});
      helpModel .add(new Object[]{"procedures",            "Zeigt verf\ufffdgbare Prozeduren"});
      helpModel .add(new Object[]{"sequences",             "Zeigt definierte SEQUENCES"});
      helpModel .add(new Object[]{"synonyms",              "Zeigt definierte Synonyme"});
      helpModel .add(new Object[]{"aliases",               "Zeigt definierte Alias-Bezeichner"});
      helpModel .add(new Object[]{"primary keys",          "Zeigt definierte Prim\ufffdrschl\ufffdssel an"});
      helpModel .add(new Object[]{"foreign keys",          "Zeigt definierte Fremdschl\ufffdssel an"});
      
      }
   
   
   /** erzeugt einen SQLInterpreter mit dem aktuellen Kommando.
   * @param command Kommandostring
   */
   public SQLInterpreter(String command)
      {
      // Null or empty input becomes the empty string; anything else has its unquoted semicolons
      // turned into line breaks before trimming, so "drop table t;" is stored as "drop table t".
      if (ObjectHelper.isNullOrEmpty(command)==true)
         command = "";
      else
         command = this.format(command);
         
      this.sql = command!=null ? command.trim() : "";
      }


   private String format(String s)
       {
       // Every semicolon outside quotes becomes a line break, so a statement ending in ';'
       // reaches the driver without it once trimmed, and 'a;b' stays as it is.
       return s.replaceAll(";(?=([^']*'[^']*')*[^']*$)", "\n");
       }

  /** setzt ein neues SQL-Kommando.
   * @param newCommand neuer Kommandostring
   */
   public void setCommand(String newCommand)
      {
      // Null or empty input keeps the previous command; the formatted text is stored as it is,
      // without the trim the constructor applies.
      if (ObjectHelper.isNullOrEmpty(newCommand)==true) return;
      
      this.sql = this.format(newCommand);
      }


  /** liefert die verfügbaren Kommandos in sortierter Reihenfolge.
   */
   public Collection getCommands()
      {
      // Collections.sort uses natural String order, so mixed-case entries sort by code unit:
      // "primary keys" comes before "procedures", and "tables" comes before "toCSV", which comes
      // before "toHTML" and "types".
      ArrayList v = new ArrayList();
      
      v.add("bye");
      v.add("quit");
      v.add("exit");
      v.add("help");
      v.add("meta");
      v.add("info");
      v.add("desc");
      v.add("describe");
      v.add("toHTML");
      v.add("toCSV");
      v.add("objects");
      v.add("types");
      v.add("tables");
      v.add("columns");
      v.add("views");
      v.add("procedures");
      v.add("sequences");
      v.add("synonyms");
      v.add("aliases");
      v.add("primary keys");
      v.add("foreign keys");
      
      Collections.sort(v);
      
      return v;
      }


   /**
    * Order matters: the prefix tests for update, select, help and describe run first, then the
    * whole-command keyword matches that ignore case, and anything left over goes to
    * Statement.execute. An SQLException is swallowed here because the failing step has already
    * written its message into defModel through error, and model still holds defModel since the
    * assignment never happened.
    */
   public IMyTableModel execute(JDBCConnection con)
      {
      this.con    = con;
      // Updates, plain statements and failures return this shared model, carrying whatever message
      // addResult last left in it.
      IMyTableModel model = defModel;
        
      try
         {
         // Example: "insert into t values (1)" matches willUpdate and returns defModel with the
         // affected-row message; "tables" passes every prefix test and hits the exact TABLES
         // match; "commit" matches nothing and runs through Statement.execute.
         if (this.willUpdate()==true)
            this.executeUpdate();
         else if (this.willSelect()==true)
            model = this.executeSelect();
         else if (this.willHelp()==true)
            model = this.getHelp();
         else if (this.willDescribe()==true)
            model = this.executeDescribe();
         else if ("OBJECTS".equalsIgnoreCase(sql)==true)
            model = this.getObjects();
         else if ("CONSTRAINTS".equalsIgnoreCase(sql)==true)
            model = this.getConstraints();
         else if ("PRIMARY KEYS".equalsIgnoreCase(sql)==true)
            model = this.getPK();
         else if ("FOREIGN KEYS".equalsIgnoreCase(sql)==true)
            model = this.getFK();
         else if ("SEQUENCES".equalsIgnoreCase(sql)==true)
            model = this.getSequences();
         else if ("PROCEDURES".equalsIgnoreCase(sql)==true)
            model = this.getProcedures();
         else if ("SYNONYMS".equalsIgnoreCase(sql)==true)
            model = this.getSynonyms();
         else if ("ALIASES".equalsIgnoreCase(sql)==true)
            model = this.getAliases();
         else if ("VIEWS".equalsIgnoreCase(sql)==true)
            model = this.getViews();
         else if ("TABLES".equalsIgnoreCase(sql)==true)
            model = this.getTables();
         else if ("ALL TABLES".equalsIgnoreCase(sql)==true)
            model = this.getAllTables();
         else if ("TYPES".equalsIgnoreCase(sql)==true)
            model = this.getTypeInfos();
         else if ("COLUMNS".equalsIgnoreCase(sql)==true)
            model = this.getColumnInfos();
         else if ("INFO".equalsIgnoreCase(sql)==true || "META".equalsIgnoreCase(sql)==true)
            model = this.getMetaInfos();
         else
            this.execute();
         }
      catch (SQLException e)
         {
         }
      
      return model;
      }  

      
  /** liefert einen evtl. im selektierten SQL-Statement
   * enthaltenen Tabellennamen.
   */
   public String getTableName()
      {
      // "describe" is tried before "desc" because "desc" occurs inside "describe"; for "describe
      // emp", searching "desc" first would skip four characters and return "ribe".
      String name = this.getTableName("from");
      if (name==null) name = this.getTableName("describe");
      if (name==null) name = this.getTableName("desc");
      if (name==null) name = this.getTableName("into");
      
      if (name==null)
         name = this.getSpecialName();
         
      // Null only when no keyword and no special name matches; otherwise the name is upper-cased,
      // which is the form executeDescribe passes to the column lookup.
      return name != null ? name.toUpperCase() : null;
      }


   private String getSpecialName()
      {
      // Prefix tests on the upper-cased command, mirroring the keywords execute handles, each
      // mapped to a fixed label; "ALL TABLES" does not start with "TABLES" and so gets no label.
      String s = sql.trim().toUpperCase();
      
      if (s.indexOf("OBJECTS")==0)
         return "DATABASE_OBJECTS";
      if (s.indexOf("CONSTRAINTS")==0)
         return "USER_CONSTRAINTS";
      if (s.indexOf("PRIMARY KEYS")==0)
         return "USER_PRIMARY_KEYS";
      if (s.indexOf("FOREIGN KEYS")==0)
         return "USER_FOREIGN_KEYS";
      if (s.indexOf("SEQUENCES")==0)
         return "USER_SEQUENCES";
      if (s.indexOf("PROCEDURES")==0)
         return "USER_STORED_PROCEDURES";
      if (s.indexOf("SYNONYMS")==0)
         return "USER_SYNONYMS";
      if (s.indexOf("ALIASES")==0)
         return "USER_ALIASES";
      if (s.indexOf("VIEWS")==0)
         return "USER_VIEWS";
      if (s.indexOf("TABLES")==0)
         return "USER_TABLES";
      if (s.indexOf("TYPES")==0)
         return "DATABASE_DATA_TYPES";
      if (s.indexOf("COLUMNS")==0)
         return "USER_COLUMNS";
      if (s.indexOf("INFO")==0 || s.indexOf("META")==0)
         return "DATABASE_META_DATA";
      if (s.indexOf("HELP")==0 || s.indexOf("?")==0)
         return "HELP_CONTENT";
      
      return null;
      }
      
      
   /**
    * Finds the first occurrence of search anywhere in the lower-cased, trimmed copy, skips the
    * spaces after it, then takes characters up to the next space or the end. The indexes are
    * applied to sql itself, so the name keeps its original case.
    */
   private String getTableName(String search)
      {
      String s = sql.trim().toLowerCase();
      
      int start = s.indexOf(search);
      if (start==-1) return null;
      int end = 0;
      
      start += search.length();
      
      while (s.charAt(start)==' ')
         start++;
         
      end = start;
      
      while (true)
         {
         // Stops at a space or on the last character; stopping one short of the end is why the
         // return below takes the whole tail when end reached that point.
         if (end>=s.length()-1 || s.charAt(end)==' ')
            break;
         end++;
         }
      
      // Example: "select * from emp where x=1" gives start 14 and end 17 at the space, so "emp";
      // for "select * from emp" (length 17) end stops at 16, which is not below 16, so
      // substring(14) still includes the final "p".
      return end < s.length()-1 ? sql.substring(start, end) : sql.substring(start);
      }
      

   /**
    * A model with no rows is replaced by a new one-column model headed by the upper-cased command,
    * holding a single "no results" row, so even an empty listing prints a line; a model with rows
    * passes through unchanged.
    */
   private IMyTableModel getModel(IMyTableModel model)
      {
      if (model.getRowCount() == 0)
         {
         model = new MyListTableModel(Arrays.asList(new String[]{sql.toUpperCase()}));
         model.add(new Object[]{"Es wurden keine Ergebnisse gefunden"});
         }  
         
      return model;
      }
      
   private IMyTableModel getMetaInfos()
      {
      return this.getModel(con.getMetaDataTable());
      }  


   private IMyTableModel getConstraints()
      {
      return this.getModel(con.getConstraints());
      }


   private IMyTableModel getPK()
      {
      return this.getModel(con.getKeys("primary"));
      }


   private IMyTableModel getFK()
      {
      return this.getModel(con.getKeys("foreign"));
      }


   /**
    * The listing is sorted in place on column 0 before getModel, which replaces it only when it
    * has no rows.
    */
   private IMyTableModel getTypeInfos()
      {
      IMyTableModel model = con.getFieldTypes();
      model.sort(0);
      return this.getModel(model);
      }


   private IMyTableModel getColumnInfos()
      {
      IMyTableModel model = con.getUserColumnInfos();
      model.sort(0);
      return this.getModel(model);
      }


   /**
    * This listing is sorted on column 3, while the user table, view and synonym listings below
    * sort on column 1 and the remaining listings stay unsorted.
    */
   private IMyTableModel getAllTables()
      {
      IMyTableModel model = con.getTableInfos();
      model.sort(3);
      return this.getModel(model);
      }


   private IMyTableModel getTables()
      {
      IMyTableModel model = con.getUserTableInfos();
      model.sort(1);
      return this.getModel(model);
      }


   private IMyTableModel getViews()
      {
      IMyTableModel model = con.getUserViewInfos();
      model.sort(1);
      return this.getModel(model);
      }


   private IMyTableModel getSynonyms()
      {
      IMyTableModel model = con.getUserSynonymInfos();
      model.sort(1);
      return this.getModel(model);
      }


   private IMyTableModel getAliases()
      {
      IMyTableModel model = con.getUserAliasInfos();

      return this.getModel(model);
      }


   private IMyTableModel getProcedures()
      {
      IMyTableModel model = con.getUserProcedureInfos();

      return this.getModel(model);
      }


   private IMyTableModel getSequences()
      {
      IMyTableModel model = con.getUserSequenceInfos();

      return this.getModel(model);
      }


   private IMyTableModel getObjects()
      {
      IMyTableModel model = con.getObjectTypes();

      return this.getModel(model);
      }


   /**
    * The row cap MAX_ROW_SIZE is set on the statement, so the driver stops a larger result at that
    * count. Under JDBC, closing the statement in finally also closes its result set, and that
    * happens after the model has been built and checked by getModel.
    */
   private IMyTableModel executeSelect()
      throws SQLException
      {
      Statement   stmt  = null;
      
      try
         {
         stmt = con.getSQLConnection().createStatement();
         
         stmt.setMaxRows(JDBCConnection.MAX_ROW_SIZE);
         
         ResultSet   rs = stmt.executeQuery(sql);

         return this.getModel(new MyResultSetTableModel(rs));
         }
      catch (SQLException e)
         {
         // Writes the message into defModel before rethrowing, which is what the empty catch in
         // execute relies on for the text to show.
         this.error(e);
         throw e;
         }
      finally
         {
         this.close(stmt);
         }
      }


   private void executeUpdate()
      throws SQLException
      {
      Statement stmt = null;
      
      try
         {
         stmt = con.getSQLConnection().createStatement();
         
         int rows = stmt.executeUpdate(sql);
         StringBuffer buf = new StringBuffer("Kommando erfolgreich ausgef\ufffdhrt. ");
         buf.append(rows);
         // A count of 0 or 1 takes the singular wording and 2 or more takes the plural; for
         // example 3 affected rows give the plural text with 3 in it.
         buf.append(rows >1 ? " Datens\ufffdtze waren" : " Datensatz war");
         buf.append(" betroffen.");
         
         this.addResult(buf.toString());
         }
      catch (SQLException e)
         {
         this.error(e);
         throw e;
         }
      finally
         {
         this.close(stmt);
         }
      }


   private IMyTableModel executeDescribe()
      {
      // Looks up column metadata for the name getTableName extracts; for example "desc emp" asks
      // for EMP.
      return this.getModel(con.getColumnInfos(this.getTableName().toUpperCase()));
      }


   /**
    * Fallback for any command that no earlier test claimed, such as DDL; only success or failure
    * is reported, and whatever stmt.execute returns is not read.
    */
   private void execute()
      throws SQLException
      {
      Statement stmt = null;
      
      try
         {
         stmt = con.getSQLConnection().createStatement();
         
         stmt.execute(sql);
         this.addResult(new StringBuffer("Kommando erfolgreich ausgef\ufffdhrt: ").append(sql).toString());
         }
      catch (SQLException e)
         {
         this.error(e);
         throw e;
         }
      finally
         {
         this.close(stmt);
         }
      }

   
   boolean willExport()
      {
      String s = sql.toLowerCase();
      
      if (s.startsWith("tohtml") || s.startsWith("tocsv"))
         return true;
         
      return false;
      }
      

   boolean willSelect()
      {
      // Needs a space after "select", so "select*" or a line break straight after the keyword
      // fails this test and the command moves on to the later checks.
      return sql.toLowerCase().startsWith("select ") ? true : false;
      }      


   boolean willUpdate()
      {
      String s = sql.toLowerCase();
      
      // Only these three keywords followed by a space count; any other statement falls through to
      // the generic execute path.
      if (s.startsWith("insert ") || 
          s.startsWith("delete ") || 
          s.startsWith("update "))
         return true;
      
      return false;
      }


   boolean willDescribe()
      {
      String s = sql.toLowerCase();

      if (s.startsWith("desc ") || s.startsWith("describe "))
         return true;
      return false;
      }


   boolean willHelp()
      {
      // An exact "help" ignoring case, or anything starting with "?", so "? tables" also shows the
      // help.
      if ("help".equalsIgnoreCase(sql) || sql.startsWith("?"))
         return true;
      
      return false;
      }
   
   /**
    * Matches only the whole command; the shell checks this before execute, so these words are
    * never sent to the database.
    */
   boolean willExit()
      {
      if ("quit".equalsIgnoreCase(sql) || 
          "bye".equalsIgnoreCase(sql)  || 
          "exit".equalsIgnoreCase(sql))
         return true;

      return false;
      }
    
      
   boolean willCreate()
      {
      if ("define".equalsIgnoreCase(sql) || "create".equalsIgnoreCase(sql))         
         return true;
      
      return false;
      }           
      
      
      


   // liefert das Ergebnis einer Operation an
   private void addResult(Object o)
      {
      // Always cell (0,0) of the static model, so each message replaces the previous one for all
      // instances.
      defModel.setValueAt(o, 0, 0);
      }

   
   /**
    * A failure while closing also goes through error, so it overwrites a success message already
    * written.
    */
   private void close(Statement stmt)
      {
      if (stmt!=null)
         {
         try
            {
            stmt.close();
            }
         catch (SQLException e)
            {
            this.error(e);
            }
         }
      }
      
      
   // Fehlerausgabe
   private void error(Exception e)
      {
      // The message goes to the result cell for display, and the full exception goes to standard
      // error.
      this.addResult(e.getMessage());
      System.err.println(e);
      }

          
   /**
    * Returns the single static help model, not a copy, so any change a caller makes to it shows in
    * every later help call.
    */
   private IMyTableModel getHelp()
      {
      return helpModel;
      }


   }
