package de.daltebex.tools.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Repräsentiert
 * einen modifizierbaren Knoten
 * (MutableTreeNodes).
 * Diese Implementierung erfolgt nicht mit Hilfe des
 * DefaultMutableTreeNode.
 */
public class MyMutableTreeNode implements MutableTreeNode
{
  /**
   * Standardkonstruktor, ein neues assoziiertes benutzerspezifisches Objekt erzeugen
   *
   * @param userObject das assoziierte Objekt
   */
  public MyMutableTreeNode(Object userObject)
  {
    setUserObject(userObject);
  }

  /**
   * Den Komparator für die Sortierung nach String holen
   */
  public static Comparator getComparator()
  {
    return comparator;
  }

  // ob der Baum schon erkundet wurde
  protected boolean explored = false;

  // für den dynamischen Aufbau des Baums.
  protected void explore()
  {
    // nichts zu tun hier
    explored = true;
  }

  // attributes
  // ----------
  private Object userObject = null;
  /**
   * Kept sorted by comparator after every insert and remove; getChildren hands out this live list.
   */
  private List childNodes = new ArrayList();
  private MutableTreeNode parent = null;

  // Baum
  // ----
  /**
   * Wie soll der Knoten dargestellt werden?
   *
   * @return String
   */
  public String toString()
  {
    return (userObject != null) ? userObject.toString() : "";
  }

  /**
   * Das assoziierte Objekt
   */
  public Object getUserObject()
  {
    return userObject;
  }

  /**
   * Alle Kindknoten holen
   */
  public List getChildren()
  {
    return childNodes;
  }

  /**
   * Einen Knoten anhängen
   *
   * @param child MutableTreeNode
   */
  public void add(MutableTreeNode child)
  {
    insert(child, childNodes.size());
  }

  /**
   * Alle Kindknoten entfernen
   */
  public void removeAllChildren()
  {
    MutableTreeNode node = null;
    if (!childNodes.isEmpty())
    {
      int size = childNodes.size();
      for (int i = 0; i < size; i++)
      {
        node = (MutableTreeNode) childNodes.get(i);
        node.setParent(null);
      }
    }
    childNodes.clear();
    // Reset so that a following explore builds the children again.
    explored = false;
  }

  /**
   * Baumpfad vom Wurzel bis zum aktuelle Knoten
   */
  public TreePath getPathToRoot()
  {
    TreeNode node = this;

    // The path holds toString values, not nodes: for c under b under root a it is ["a", "b", "c"].
    Object[] path = new Object[]
                    {
                    node.toString()};

    while ( (node = node.getParent()) != null)
    {
      path = expandPath(path, node.toString());
    }
    return new TreePath(path);
  }

  /**
   * Einen bestimmten Knoten einfügen
   *
   * @param child MutableTreeNode
   * @param index int
   */
  public void insert(MutableTreeNode child, int index)
  {
    // The parent is set before sorting because isLeaf, which the comparator uses, treats a node
    // without a parent as a non-leaf.
    child.setParent(this);
    childNodes.add(index, child);
    // The given index places the child only until this sort; its final position depends on leaf
    // state and name.
    Collections.sort(childNodes, comparator);
  }

  /**
   * An einer bestimmten Position entfernen
   *
   * @param index int
   */
  public void remove(int index)
  {
    remove((MutableTreeNode) childNodes.get(index));
  }

  /**
   * Den übergebenen Kindknoten entfernen
   *
   * @param node MutableTreeNode
   */
  public void remove(MutableTreeNode node)
  {
    // Nodes that are not children are ignored; the match uses equals through indexOf.
    int idx = getIndex(node);
    if (idx >= 0)
    {
      childNodes.remove(idx);
      node.setParent(null);
      Collections.sort(childNodes, comparator);
    }
  }

  /**
   * Das benutzerspezifische Objekt setzen
   *
   * @param object Object
   */
  public void setUserObject(Object object)
  {
    userObject = object;
  }

  /**
   * Diesen Knoten von seinem Vater entfernen
   */
  public void removeFromParent()
  {
    if (parent != null)
    {
      // The parent removes this node and clears its parent reference.
      parent.remove(this);
    }
  }

  /**
   * Den Vater dieses Knotens setzen
   */
  public void setParent(MutableTreeNode newParent)
  {
    parent = newParent;
  }

  /**
   * Den Kindknoten an einer bestimmten Position erhalten
   *
   * @param childIndex int
   * @return TreeNode
   */
  public TreeNode getChildAt(int childIndex)
  {
    return (TreeNode) childNodes.get(childIndex);
  }

  /**
   * Alle Kinder dieses Knotens zählen
   */
  public int getChildCount()
  {
    return childNodes.size();
  }

  /**
   * Den Vaterknoten erhalten
   */
  public TreeNode getParent()
  {
    return parent;
  }

  /**
   * Den Index (die Position im Kid-Vektor) dieses Knoten erhalten
   *
   * @param node TreeNode
   * @return int
   */
  public int getIndex(TreeNode node)
  {
    return childNodes.indexOf(node);
  }

  /**
   * Alle sind kinderspendend..
   */
  public boolean getAllowsChildren()
  {
    return true;
  }

  /**
   * Ist dieser Knoten ein Blattknoten?<br><br>
   * - Nein, wenn kein Vater existiert (Wurzel)<br>
   * - Ja, wenn keine Kinder existieren<br>
   * - Sonst nein: ein dazwischen liegender Knoten
   */
  public boolean isLeaf()
  {
    if (getParent() == null) return false;
    if (getChildCount() == 0) return true;
    return false;
  }

  /**
   * Die Iteracktoren für die Kinder holen
   */
  public Enumeration children()
  {
    // Walks the live child list, so changes made while enumerating show up in the enumeration.
    return new Enumerator(childNodes);
  }

  // Enumarator stellt die Iteratoren über alle Kinder bereit
  // ---------------------------------------------------------
  private static class Enumerator implements Enumeration
  {
    /**
     * Starts before the first element; nextElement advances before reading.
     */
    private int idx = -1;
    private List elements = Collections.EMPTY_LIST;

    Enumerator(List elements)
    {
      this.elements = elements;
    }

    public boolean hasMoreElements()
    {
      return (elements.size() > 0 && idx + 1 < elements.size()) ? true : false;
    }

    public Object nextElement()
    {
      if (!hasMoreElements())
      {
        throw new NoSuchElementException("MyMutableTreeNode::Enumerator::NoMoreElements");
      }
      idx++;
      return elements.get(idx);
    }
  }

  // aktuelle Pfad im Baum bis zum Wurzel holen
  private Object[] expandPath(Object[] path, Object object)
  {
    // Prepends object: ["b", "c"] with "a" becomes ["a", "b", "c"].
    Object[] newPath = new Object[path.length + 1];
    newPath[0] = object;
    System.arraycopy(path, 0, newPath, 1, path.length);
    return newPath;
  }

  // comparator für die Sortierung nach verschiedenen Kriterien
  // 1. Überordnete vor Blattkanten
  // 2. Alphabetisch nach toString der Knoten sortieren
  private static Comparator comparator = new Comparator()
  {
    // All children must be MyMutableTreeNode instances or the cast fails. A child's position is
    // recomputed only when its parent's list changes, not when its own leaf state changes.
    public int compare(Object o1, Object o2)
    {
      MyMutableTreeNode n1 = (MyMutableTreeNode) o1;
      MyMutableTreeNode n2 = (MyMutableTreeNode) o2;

      // Überordnete Kanten VOR die Blattkanten
      if (!n1.isLeaf() && n2.isLeaf())
      {
        return -1;
      }
      else if (n1.isLeaf() && !n2.isLeaf())
      {
        return 1;
      }

      // alphabetisch
      return n1.toString().toLowerCase().compareTo(n2.toString().toLowerCase());
    }
  };
}
