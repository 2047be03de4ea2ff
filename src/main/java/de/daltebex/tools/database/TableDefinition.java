/*
 * Collects column definitions for one database table and turns them into SQL text: a CREATE TABLE
 * statement, an optional ALTER TABLE primary-key constraint, an optional table comment and one
 * COMMENT ON COLUMN statement for each commented column. Callers add columns with add and
 * addToPrimary and may set a comment. They then call create, which runs the statements in that
 * order on one Statement, or toString, which joins the same statements with newlines.
 */
package de.daltebex.tools.database;

import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.StringHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a Database-Table.<br>
 */
public final class TableDefinition {

  private String name;
  private String comment;
  private String primaryKeyName;

  /**
   * Columns in the order they were added; that order becomes the column order of the CREATE
   * statement and of the column comments.
   */
  private ArrayList fields;
  /**
   * Subset used for the primary-key constraint, in the order addToPrimary was called.
   */
  private ArrayList primaryFields;


  public TableDefinition(String tableName) {
    fields        = new ArrayList();
    primaryFields = new ArrayList();
    name          = SQLHelper.getName(tableName);
    // The constraint name is the lowercased table name followed by SQLHelper.PRIMARY_KEY_EXT.
    primaryKeyName= new StringBuffer(name.toLowerCase()).append(SQLHelper.PRIMARY_KEY_EXT).toString();
  }

  public String getName() {
    return name;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment= comment;
  }

  public String toString() {

    String pkDef    = getPrimaryKeyDefinition();
    String cmtTable = getTableComment();

    StringBuffer buf= new StringBuffer(8192);

    buf.append(getTableDefinition());

    if (!ObjectHelper.isNullOrEmpty(pkDef)) {
      buf.append("\n").append(pkDef);
    }
    if (!ObjectHelper.isNullOrEmpty(cmtTable)) {
      buf.append("\n").append(cmtTable);
    }

    List list= getColumnComments();

    if (!list.isEmpty()) {
      int size= list.size();
      for (int i= 0; i < size; i++) {
        buf.append("\n").append(list.get(i));
      }
    }
    return buf.toString();
  }

  public void add(ColumnDefinition field) {
    fields.add(field);
  }

  public void addToPrimary(ColumnDefinition field) {
    // Columns that are not required are left out of the key without notice, so a table whose
    // columns are all optional gets no constraint.
    if (field.isRequired()) {
      primaryFields.add(field);
    }
  }

  public void create(Connection con) throws SQLException {

    String sql= getTableDefinition();
    Statement stmt= null;
    try {
      stmt = con.createStatement();
      // Only a failure up to and including the CREATE statement reaches the caller, printed and
      // rethrown by the catch below. The later statements go through execute, which prints and
      // swallows their errors, so the table can exist without its key or comments.
      stmt.execute(sql);

      sql= getPrimaryKeyDefinition();
      if (!StringHelper.isNullOrEmpty(sql)) {
        execute(stmt, sql);
      }

      sql= getTableComment();
      if (!StringHelper.isNullOrEmpty(sql)) {
        execute(stmt, sql);
      }

      List list= getColumnComments();
      if (!list.isEmpty()) {
        int size= list.size();
        for (int i= 0; i < size; i++) {
          execute(stmt, (String) list.get(i));
        }
      }
    }
    catch (SQLException e) {
      System.err.println(e);
      throw e;
    }
    finally {
      // The statement is closed whether or not creation failed; close ignores errors from closing.
      close(stmt);
    }
  }

  private void execute(Statement stmt, String sql) {
    try {
      stmt.execute(sql);
    }
    catch (SQLException e) {
      System.err.println(e);
    }
  }

  private void close(Statement stmt) {
    if (stmt != null) {
      try {
        stmt.close();
      }
      catch(SQLException ignore) {}
    }
  }

  private String getTableDefinition() {

    // Without a name or any column there is nothing to create, and null is returned.
    if (StringHelper.isNullOrEmpty(name) || (fields.size() == 0)) {
      return null;
    }

    int size= fields.size();
    StringBuffer buf= new StringBuffer(4096);

    buf.append(SQLHelper.CREATE_TABLE).append(name).append("(");

    // For columns a and b this yields CREATE_TABLE + name + "(", then a newline and a's
    // definition, a comma, a newline and b's definition, and a closing ")".
    for (int i= 0; i < size; i++) {
      ColumnDefinition def= (ColumnDefinition) fields.get(i);

      if (i > 0) {
        buf.append(",");
      }
      buf.append("\n").append(def.getColumnDefinition());
    }
    buf.append(")");
    return buf.toString();
  }

  private String getPrimaryKeyDefinition() {

    if (primaryFields.size() == 0) {
      return null;
    }

    int size= primaryFields.size();
    StringBuffer buf= new StringBuffer(1024);

    buf.append(SQLHelper.ALTER_TABLE).append(name);
    buf.append(SQLHelper.ADD_CONSTRAINT).append(primaryKeyName);
    buf.append(SQLHelper.PRIMARY_KEY);

    // Column names are joined by commas; for key columns id and nr the text ends in "id,nr))".
    for (int i= 0; i < size; i++) {
      ColumnDefinition def= (ColumnDefinition) primaryFields.get(i);

      if (i > 0) {
        buf.append(",");
      }

      buf.append(def.getName());
    }
    buf.append("))");
    return buf.toString();
  }

  private String getTableComment() {
    // Comment statements use the uppercased table name, while the CREATE statement uses the name
    // as stored.
    if (StringHelper.isNullOrEmpty(name) || StringHelper.isNullOrEmpty(comment)) {
      return null;
    }
    // single quotes are doubled to keep the SQL literal intact
    return new StringBuffer(SQLHelper.COMMENT_ON_TABLE)
                .append(name.toUpperCase()).append(" IS '").append(comment.replace("'", "''")).append("'").toString();
  }

  private List getColumnComments() {

    if (fields.size() == 0) {
      return new ArrayList();
    }

    ArrayList comments= new ArrayList();
    int size= fields.size();

    for (int i= 0; i < size; i++) {
      ColumnDefinition def= (ColumnDefinition) fields.get(i);
      // Only columns with a non-empty comment produce a statement, so the list can be shorter than
      // fields or empty.
      if (!StringHelper.isNullOrEmpty(def.getComment())) {
        String cmt= getFieldComment(def);
        comments.add(cmt);
      }
    }
    return comments;
  }

  private String getFieldComment(ColumnDefinition def) {
    // single quotes are doubled to keep the SQL literal intact
    return new StringBuffer(SQLHelper.COMMENT_ON_COLUMN).append(name.toUpperCase()).append(".")
                .append(def.getName().toUpperCase()).append(" IS '")
                  .append(def.getComment().replace("'", "''")).append("'").toString();
  }
}
