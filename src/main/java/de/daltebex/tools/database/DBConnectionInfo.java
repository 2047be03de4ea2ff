package de.daltebex.tools.database;

/**
 * Die Daten einer Datenbankverbindung (Treiber, URL, Benutzer) unter einer Bezeichnung.
 */
public class DBConnectionInfo
{
  private final String label;
  private final String driver;
  private final String url;
  private final String user;

  public DBConnectionInfo(String label, String driver, String url, String user)
  {
    this.label = label;
    this.driver = driver;
    this.url = url;
    this.user = user;
  }

  /**
   * The label, or user@url when there is none.
   */
  public String toString()
  {
    return label != null ? label : user + "@" + url;
  }
}
