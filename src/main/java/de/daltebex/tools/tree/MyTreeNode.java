package de.daltebex.tools.tree;

import de.daltebex.tools.util.StringHelper;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree-Knoten als Ableitung des DefaultMutableTreeNode
 * Kann bei assoziierten Objekt ist nun auf eigene Bedürfnisse angepaßt werden.
 */
public abstract class MyTreeNode extends DefaultMutableTreeNode
{

  //attributes
  //----------
  protected boolean explored = false;

  /**
   * Einen Baum für den Knoten aufbauen
   */
  protected abstract void explore();

  /**
   * Construktor.
   * Wird ein String als Argument für das assoziierte Objekt übergeben -
   * handelt es sich um einen statischen Knoten, also eir Fall der nicht explicit (wie bei Files/XML e.t.c..)
   * abgearbeitet wird
   *
   * @param anObject Object
   */
  protected MyTreeNode(Object anObject)
  {
    super(anObject);
  }

  public String toString()
  {
    return StringHelper.getString(getUserObject());
  }

  /**
   * Diesen Knoten und seine Kinder aktualisieren
   */
  public void refresh()
  {
    // Reset first so that subclasses which check explored rebuild. Children are removed before
    // explore adds them again.
    explored = false;
    removeAllChildren();
    explore();
  }

  /**
   * Einen bestimmten unter-Knoten mit dem Namen node holen
   *
   * @param nodeName String
   * @return MyTreeNode oder null
   */
  public MyTreeNode find(String nodeName)
  {
    if (!explored) explore();
    MyTreeNode node = null;
    int count = getChildCount();
    for (int i = 0; i < count; i++)
    {
      node = (MyTreeNode) getChildAt(i);
      // Case-insensitive match on the label; the first match wins, and null is returned when none
      // matches.
      if (nodeName.equalsIgnoreCase(node.toString()))
      {
        return node;
      }
    }
    return null;
  }

}
