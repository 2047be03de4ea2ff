package de.daltebex.tools.tree;

import de.daltebex.tools.database.DBConnectionInfo;

/**
 * Repräsentiert einen Knoten für die Anzeige
 * von Verbindungsinformationen.
 * Dies ist ein DBConnectionInfo-Knoten.
 */
public final class DBConnInfoNode extends MyTreeNode
{
  /**
   * Der Standardkonstruktor
   */
  public DBConnInfoNode()
  {
    super("Registrierte Verbindungen");
  }

  /**
   * Einen neuen Knoten für die übergebenen Verbindungen einrichten.
   */
  public DBConnInfoNode(DBConnectionInfo obj)
  {
    super(obj);
  }

  /**
   * Ist dies ein Blatt?
   */
  public boolean isLeaf()
  {
    // Always expandable, even for a single connection: children only come from outside, since
    // explore adds none.
    return false;
  }

  protected void explore()
  {
    // nothing to do here
  }
}
