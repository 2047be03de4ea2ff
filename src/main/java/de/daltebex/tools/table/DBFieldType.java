package de.daltebex.tools.table;

import java.util.Comparator;

/**
 * Enthaelt einen Feldtyp einer Datentabelle in der Datenbank,
 * bestehend aus einem Typennamen, einer Feldlaenge und einer
 * Parameterangabe.
 */
public final class DBFieldType {
  private String name = null;
  private String createParams = null;
  private Long len = null;

  /**
   * Erzeugt ein Datenbanktyp-Objekt
   *
   * @param Name des Typs.
   *
   * @param primitiver long-Wert der Feldlaenge
   *
   * @param Parameterangaben (z.B. AUTO INCREMENT)
   */
  public DBFieldType(String name, long len, String createParams) {
    this.name = name;
    // Boxes the primitive, so getLen() never returns null for objects built here.
    this.len = new Long(len);
    this.createParams = createParams;
  }
  
  /**
   * Erzeugt ein Datenbanktyp-Objekt
   *
   * @param Name des Typs.
   *
   * @param Long-Value der Maximallaenge
   *
   * @param Parameterangaben (z.B. AUTO INCREMENT)
   */
  public DBFieldType(String name, Long len, String createParams) {
    this.name = name;
    // Null is allowed and marks types without a length, such as DATE.
    this.len = len;
    this.createParams = createParams;
  }
  
  /**
   * Gibt den Typnamen des Typs zurück.
   *
   * @return
   */
  public String getName() {
    return name;
  }
  
  /**
   * Gibt die Parameter des Typs zurück.
   *
   * @return
   */
  public String getCreateParams() {
    return createParams;
  }
  
  /**
   * Gibt die maximale Laenge des Typs zurück.
   *
   * @return Long
   */
  public Long getLen() {
    return len;
  }
  
  /**
   * Gibt den Namen in Großbuchstaben zurück.
   *
   * @return
   */
  public String toString() {
    // A null name prints as "NULL".
    if (name != null)
      return name.toUpperCase();
    else
      return "NULL";
  }
  
  /**
   * Gibt einen Typvergleich auf Basis des Namens zurück.
   *
   * @return Comparator
   */
  public static Comparator getComparator() {
    return new Comparator() {
      public int compare(Object o1, Object o2) {
        DBFieldType t1 = (DBFieldType)o1;
        DBFieldType t2 = (DBFieldType)o2;
        // Compares upper-cased names, so case is ignored; both arguments must be DBFieldType.
        return t1.toString().compareTo(t2.toString());
      }
    };
  }
}
