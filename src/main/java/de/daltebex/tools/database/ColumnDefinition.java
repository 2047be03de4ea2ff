package de.daltebex.tools.database;

import de.daltebex.tools.util.ObjectHelper;

/**
 * Enthaelt die Definition einer Datenbankspalte.
 */
public final class ColumnDefinition {

  /**
   * Name ohne Sonderzeichen, Umlaute ...
   */
  private String  name;
  /**
   * Jdbc typ.
   */
  private String  type;
  /**
   * Kommentar
   */
  private String  comment;
  /**
   * Laenge (CHAR, VARCHAR, NUMBER ...).
   */
  private long    len;
  /**
   * Praezision nach dem Komma (NUMBER ...).
   */
  private int     prec;
  /**
   * Ist Pflichtfeld.
   */
  private boolean required;
  /**
   * Ist Primärschluessel.
   */
  private boolean toPrimary;
  /**
   * Default-Wert.
   */
  private Object  defValue=null;

  /**
   * Erzeugt ein neues ColumnDefinition-Objekt.
   * 
   * @param iName Feldname
   * @param iType Feldtyp
   * @param iLen Feldlaenge
   * @param iPrecision Feldpraezision
   */
  public ColumnDefinition(String iName, String iType, long iLen, int iPrecision) {
    super();

    // The name is normalized at once; a null name becomes "".
    name = SQLHelper.getName(iName);
    type = iType;
    len = iLen;
    prec = iPrecision;
  }

  /**
   * Feldname
   * 
   * @return Feldname
   */
  public String getName() {
    return name;
  }

  /**
   * Feldtyp
   * 
   * @return Feldtyp
   */
  public String getType() {
    return type;
  }

  /**
   * Feldlaenge
   * 
   * @return Feldlaenge
   */
  public long getLen() {
    return len;
  }

  /**
   * Feldkommentar
   * 
   * @return Feldkommentar
   */
  public String getComment() {
    return comment;
  }

  /**
   * Feldkommentar setzen.
   * 
   * @param comment Kommentar
   */
  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * Ist Pflichtfeld
   * 
   * @return Ist Pflichtfeld
   */
  public boolean isRequired() {
    return required;
  }

  /**
   * Pflichtfeld setzen.
   * 
   * @param required Pflichtfeld.
   */
  public void setRequired(boolean required) {
    this.required = required;
  }

  /**
   * Ist Primaerschluessel
   * 
   * @return Ist Primaerschluessel
   */
  public boolean isToPrimary() {
    return toPrimary;
  }

  /**
   * Primaerschluessel setzen; ein Primaerschluessel ist stets Pflichtfeld.
   * 
   * @param toPrimary Primaerschluessel.
   */
  public void setToPrimary(boolean toPrimary) {
    this.toPrimary = toPrimary;

    // Clearing the primary flag leaves required unchanged.
    if (toPrimary) {
      required = true;
    }
  }

  /**
   * Default-Wert.
   * 
   * @return Default-Wert
   */
  public Object getDefValue() {
    return defValue;
  }

  /**
   * Default-Wert setzen.
   * 
   * @param iDefValue Default-Wert
   */
  public void setDefValue(Object iDefValue) {
    defValue = iDefValue;
  }

  /**
   * Liefert die SQL-Spaltendefinition (Name, Typ, Laenge, Default, NOT NULL).
   * 
   * @return Spaltendefinition
   */
  public String getColumnDefinition() {
    StringBuffer buf = new StringBuffer(name);

    buf.append(" ").append(type);

    // Length and precision are written only for types outside these families, e.g. NUMBER, VARCHAR
    // or CHAR; BINARY and VARBINARY count as text types and never get a length.
    if (!(JDBCTypes.isBoolType(type) || JDBCTypes.isCurrencyType(type) || JDBCTypes.isDateType(type)
        || JDBCTypes.isIntegerType(type) || JDBCTypes.isTextType(type))) {

      // Precision appears only together with a positive length: name "preis", type "NUMBER", len
      // 10, prec 2, required gives "preis NUMBER(10,2) NOT NULL"; with type "INTEGER" the same
      // values give "preis INTEGER NOT NULL".
      if (len > 0) {
        buf.append("(").append(len);

        if (prec > 0) {
          buf.append(",").append(prec);
        }

        buf.append(")");
      }
    }
    
    // Default Werte anhaengen
    if (!ObjectHelper.isNullOrEmpty(defValue)) {
      // The default is appended in its string form as it is, so a text default must carry its own
      // SQL quotes.
      buf.append(" DEFAULT ").append(defValue);
    }

    if (required) {
      buf.append(" NOT NULL");
    }
    return buf.toString();
  }
}
