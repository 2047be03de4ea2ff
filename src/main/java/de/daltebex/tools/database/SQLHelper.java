/*
 * Holds SQL keyword fragments for CREATE TABLE, ALTER TABLE, primary-key and COMMENT ON
 * statements, and normalizes identifiers. getName trims the input, replaces spaces, hyphens and
 * dots with underscores, and then replaces German characters. ColumnDefinition stores its result
 * as the column name.
 */
package de.daltebex.tools.database;

import de.daltebex.tools.util.StringHelper;

/**
 * SQL Hilfsklasse.
 *
 */
public final class SQLHelper {

  public static final String COMMENT_ON_TABLE = "COMMENT ON TABLE ";
  public static final String COMMENT_ON_COLUMN = "COMMENT ON COLUMN ";
  public static final String CREATE_TABLE = "CREATE TABLE ";
  public static final String ALTER_TABLE = "ALTER TABLE ";
  public static final String ADD_CONSTRAINT = " ADD(CONSTRAINT ";
  public static final String PRIMARY_KEY = " PRIMARY KEY(";
  public static final String PRIMARY_KEY_EXT = "_pk";

  private SQLHelper() {
  }

  /**
   * Entfernt unerwuenschte Zeichen.
   * 
   * @param iName Name
   * @return geaenderter Name
   */
  public static String getName(String iName) {

    // A null name gives an empty string instead of throwing, so a ColumnDefinition built with a
    // null name gets "" as its name.
    if (iName == null) {
      return "";
    }

    // Trim
    String s = iName.trim();
    s = StringHelper.replace(s, ' ', '_');
    s = StringHelper.replace(s, '-', '_');
    s = StringHelper.replace(s, '.', '_');
    s = StringHelper.replaceGermanChars(s);
    return s;
  }
}
