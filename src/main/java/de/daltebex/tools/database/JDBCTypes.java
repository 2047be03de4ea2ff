/*
 * Sorts SQL type names into groups by case-insensitive string comparison and maps java.sql.Types
 * codes to a Java class, a Java type name or the constant's name. The name checks drive
 * ColumnDefinition.getColumnDefinition: a type matched by the bool, currency, date, integer or
 * text check gets no length suffix. So "integer" with length 10 is written bare, while "DECIMAL"
 * with length 10 and precision 2 becomes "DECIMAL(10,2)". All members are static and share no
 * state.
 */
package de.daltebex.tools.database;

import java.sql.Clob;
import java.sql.Types;

/**
 * Definition der Datentypen.
 *
 */
public final class JDBCTypes {

  /**
   * The private constructor stops anyone creating an instance, since every member is static.
   */
  private JDBCTypes() {
  }

  /**
   * Ist Nummertyp.
   * 
   * @param iFieldType JDBC Typ
   * @return true, falls ein Nummertyp
   */
  public static boolean isNumberType(String iFieldType) {

    // Each literal is on the left, so a null type name gives false instead of a
    // NullPointerException; the same holds for every name check below. getColumnDefinition does
    // not call this check, so number types keep their length and precision there.
    if ("DECIMAL".equalsIgnoreCase(iFieldType) ||
        "DOUBLE".equalsIgnoreCase(iFieldType) ||
        "DOUBLE PRECISION".equalsIgnoreCase(iFieldType) ||
        "FLOAT".equalsIgnoreCase(iFieldType) ||
        "NUMERIC".equalsIgnoreCase(iFieldType) ||
        "REAL".equalsIgnoreCase(iFieldType) ||
        "NUMBER".equalsIgnoreCase(iFieldType)) {
      return true;
    }
    return false;
  }

  /**
   * Ist ganzzahliger Typ.
   *
   * @param iFieldType JDBC Typ
   * @return true, falls ein ganzzahliger Typ
   */
  public static boolean isIntegerType(String iFieldType) {

    // These names also skip the length suffix in getColumnDefinition, so "BIGINT" with length 20
    // is emitted as plain "BIGINT".
    if ("BIGINT".equalsIgnoreCase(iFieldType) ||
        "INT".equalsIgnoreCase(iFieldType) ||
        "INTEGER".equalsIgnoreCase(iFieldType) ||
        "SMALLINT".equalsIgnoreCase(iFieldType) ||
        "TINYINT".equalsIgnoreCase(iFieldType)) {
      return true;
    }
    return false;
  }

  /**
   * Ist Waehrungstyp.
   * 
   * @param iFieldType JDBC Typ
   * @return true, falls ein Waehrungstyp
   */
  public static boolean isCurrencyType(String iFieldType) {

    // The only value accepted is "CURRENCY", in any case, so "currency" and "Currency" both return
    // true.
    return ("CURRENCY".equalsIgnoreCase(iFieldType));
  }

  /**
   * Ist Datum Type.
   * 
   * @param iFieldType JDBC Typ
   * @return true, falls ein Datumstyp
   */
  public static boolean isDateType(String iFieldType) {

    // Only whole names match: "TIMESTAMP WITH TIME ZONE" is none of the listed values, so it
    // returns false and keeps any length in a column definition.
    if ("DATE".equalsIgnoreCase(iFieldType) ||
        "DATETIME".equalsIgnoreCase(iFieldType) ||
        "TIME".equalsIgnoreCase(iFieldType) ||
        "TIMESTAMP".equalsIgnoreCase(iFieldType)) {
      return true;
    }
    return false;
  }

  /**
   * Ist Text- bzw. Binaertyp.
   *
   * @param iFieldType JDBC Typ
   * @return true, falls ein Text- oder Binaertyp
   */
  public static boolean isTextType(String iFieldType) {

    // Binary names such as "VARBINARY" and "LONG RAW" are grouped with the text types, so a
    // VARBINARY column of length 255 is written without "(255)" by getColumnDefinition.
    if ("BLOB".equalsIgnoreCase(iFieldType) ||
        "CLOB".equalsIgnoreCase(iFieldType) ||
        "ENUM".equalsIgnoreCase(iFieldType) ||
        "LONG VARBINARY".equalsIgnoreCase(iFieldType) ||
        "LONG VARCHAR".equalsIgnoreCase(iFieldType) ||
        "LONGBLOB".equalsIgnoreCase(iFieldType) ||
        "LONGTEXT".equalsIgnoreCase(iFieldType) ||
        "MEDIUMBLOB".equalsIgnoreCase(iFieldType) ||
        "MEDIUMTEXT".equalsIgnoreCase(iFieldType) ||
        "TEXT".equalsIgnoreCase(iFieldType) ||
        "TINYBLOB".equalsIgnoreCase(iFieldType) ||
        "TINYTEXT".equalsIgnoreCase(iFieldType) ||
        "BINARY".equalsIgnoreCase(iFieldType) ||
        "LONGBINARY".equalsIgnoreCase(iFieldType) ||
        "LONGCHAR".equalsIgnoreCase(iFieldType) ||
        "LONG".equalsIgnoreCase(iFieldType) ||
        "LONG RAW".equalsIgnoreCase(iFieldType) ||
        "VARBINARY".equalsIgnoreCase(iFieldType)) {
      return true;
    }
    return false;
  }

  
  /**
   * Ist boolescher Typ.
   *
   * @param iFieldType JDBC Type
   * @return Ist boolean Typ.
   */
  public static boolean isBoolType(String iFieldType) {

    // "BYTE" counts as a boolean type here, so a column of that type gets no length suffix.
    if ("BIT".equalsIgnoreCase(iFieldType) ||
        "BOOL".equalsIgnoreCase(iFieldType) ||
        "BYTE".equalsIgnoreCase(iFieldType)) {
      return true;
    }
    return false;
  }

  /**
   * Ist der Wert ein Clob.
   *
   * @param iValue Wert
   * @return true, falls der Wert ein <code>Clob</code> ist.
   */
  public static boolean isTextType(Object iValue) {

    // This overload is chosen by the argument's static type: an argument declared as String binds
    // to the String version above, while one declared as Object comes here. Such an argument
    // returns true only when it is a java.sql.Clob, never for text held as a String.
    if (iValue instanceof Clob) {
      return true;
    }
    return false;
  }

  /**
   * Liefert die Java-Klasse zu einem <code>java.sql.Types</code>-Wert.
   *
   * @param iType JDBC Typ
   * @return Java-Klasse, <code>Object</code> fuer unbekannte Typen
   */
  public static Class getClass(int iType) {

    Class cls = null;

    // Each case sets cls once and breaks, so a code that is not listed, such as Types.TINYINT or
    // Types.CLOB, ends in the default branch.
    switch (iType) {

      case Types.BIT:
      case Types.BOOLEAN:
        cls = Boolean.class;
        break;

      case Types.SMALLINT:
      case Types.INTEGER:
        cls = Integer.class;
        break;

      case Types.BIGINT:
        cls = Long.class;
        break;

      // All floating and fixed-point codes, including NUMERIC and DECIMAL, give Double, so exact
      // decimal values are read as double.
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.DECIMAL:
        cls = Double.class;
        break;

      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
        cls = String.class;
        break;

      case Types.DATE:
        cls = java.sql.Date.class;
        break;

      case Types.TIME:
        cls = java.sql.Time.class;
        break;

      case Types.TIMESTAMP:
        cls = java.sql.Timestamp.class;
        break;

      // Object.class is the fallback for every unlisted code, so the method never returns null.
      default:
        cls = Object.class;
        break;
    }

    return cls;
  }

  /**
   * Liefert den Java-Typnamen zu einem <code>java.sql.Types</code>-Wert.
   *
   * @param iType JDBC Typ
   * @return Java-Typname, <code>String</code> fuer nicht zugeordnete Typen
   */
  public static String sqlTypeToJava(int iType) {
    String type;

    // The result is a type name as a String, not a Class, for use where Java source text is
    // needed. The mapping differs from getClass: for example, SMALLINT gives "short" here but
    // Integer there.
    switch (iType) {

      case Types.BIT:
        type = "short";
        break;

      case Types.BOOLEAN:
        type = "boolean";
        break;

      case Types.TINYINT:
        type = "int";
        break;

      case Types.SMALLINT:
        type = "short";
        break;

      case Types.INTEGER:
        type = "int";
        break;

      case Types.BIGINT:
        type = "long";
        break;

      case Types.FLOAT:
        type = "float";
        break;

      case Types.DOUBLE:
        type = "double";
        break;

      case Types.CHAR:
        type = "char";
        break;

      case Types.DATE:
        type = "java.sql.Date";
        break;

      case Types.TIME:
        type = "java.sql.Time";
        break;

      case Types.TIMESTAMP:
        type = "java.sql.Timestamp";
        break;

      case Types.NUMERIC:
      case Types.DECIMAL:
        type = "double";
        break;

      case Types.STRUCT:
        type = "Object[]";
        break;

      case Types.ARRAY:
        type = "Object[]";
        break;

      case Types.BLOB:
        type = "byte[]";
        break;

      case Types.LONGVARBINARY:
        type = "byte[]";
        break;

      case Types.VARBINARY:
        type = "byte[]";
        break;

      case Types.BINARY:
        type = "byte[]";
        break;

      // VARCHAR, LONGVARCHAR, CLOB and every other unlisted code end here as "String".
      default:
        type = "String";
        break;
    }

    return type;
  }

  /**
   * Liefert den Namen der <code>java.sql.Types</code>-Konstante.
   *
   * @param iType JDBC Typ
   * @return Konstantenname, <code>Types.OTHER</code> fuer nicht zugeordnete Typen
   */
  public static String sqlTypeToString(int iType) {
    String type;

    // Builds the constant name as text, for example Types.INTEGER gives "Types.INTEGER", so it can
    // be placed into generated code or messages.
    switch (iType) {

      case Types.BIT:
        type = "Types.BIT";
        break;

      case Types.TINYINT:
        type = "Types.TINYINT";
        break;

      case Types.SMALLINT:
        type = "Types.SMALLINT";
        break;

      case Types.INTEGER:
        type = "Types.INTEGER";
        break;

      case Types.BIGINT:
        type = "Types.BIGINT";
        break;

      case Types.FLOAT:
        type = "Types.FLOAT";
        break;

      case Types.REAL:
        type = "Types.REAL";
        break;

      case Types.DOUBLE:
        type = "Types.DOUBLE";
        break;

      case Types.CHAR:
        type = "Types.CHAR";
        break;

      case Types.VARCHAR:
        type = "Types.VARCHAR";
        break;

      case Types.BOOLEAN:
        type = "Types.BOOLEAN";
        break;

      case Types.DATE:
        type = "Types.DATE";
        break;

      case Types.TIME:
        type = "Types.TIME";
        break;

      case Types.TIMESTAMP:
        type = "Types.TIMESTAMP";
        break;

      case Types.NUMERIC:
        type = "Types.NUMERIC";
        break;

      case Types.DECIMAL:
        type = "Types.DECIMAL";
        break;

      case Types.JAVA_OBJECT:
        type = "Types.JAVA_OBJECT";
        break;

      case Types.STRUCT:
        type = "Types.STRUCT";
        break;

      case Types.ARRAY:
        type = "Types.ARRAY";
        break;

      case Types.BLOB:
        type = "Types.BLOB";
        break;

      case Types.CLOB:
        type = "Types.CLOB";
        break;

      case Types.REF:
        type = "Types.REF";
        break;

      case Types.LONGVARBINARY:
        type = "Types.LONGVARBINARY";
        break;

      case Types.VARBINARY:
        type = "Types.VARBINARY";
        break;

      case Types.BINARY:
        type = "Types.BINARY";
        break;

      // Unlisted codes, such as Types.NULL or Types.LONGVARCHAR, give "Types.OTHER". The caller
      // therefore cannot tell them apart from Types.OTHER itself.
      default:
        type = "Types.OTHER";
        break;
    }

    return type;
  }

}
