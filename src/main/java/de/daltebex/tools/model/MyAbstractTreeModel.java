package de.daltebex.tools.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Diese Klasse implementiert die grundlegenden Funktionalitäten eines
 * TreeModels. So sind Methoden zum Löschen und Auflisten von Knoten sowie
 * die Verwaltung der registrierten Listener enthalten.
 */
public class MyAbstractTreeModel implements TreeModel
{

  //****** Variablen **********************************************************

  private MutableTreeNode root          = null;
  /**
   * A plain list keeps duplicates, and remove drops only the first occurrence.
   */
  private List            modelListener = new ArrayList();

  //****** Konstruktoren ******************************************************

  public MyAbstractTreeModel(MutableTreeNode aRoot)
  {
    this.root = aRoot;
  }

  //****** Öffentliche Methoden ***********************************************

  /**
   * Liefert alle Knoten zurück, die auf dem Weg bis zur Wurzel liegen (vom
   * übergebenen Knoten bis hin zur Wurzel).
   *
   */
  public TreePath getPathToRoot(TreeNode aNode)
  {
    // The path holds the nodes with the root first: for "c" under "b" under root "a" it is
    // [a, b, c].
    Object objects[] = new Object[1];
    objects[0] = aNode;

    TreeNode parent = null;
    while((parent = aNode.getParent()) != null)
    {
      // Prepending keeps the root at index 0 while the loop climbs upward.
      objects = expandPath(objects, parent);
      aNode = parent;
    }
    return new TreePath(objects);
  }

  /**
   * Löscht den übergebenen Knoten aus dem TreeNode und benachrichtigt dann
   * alle angemeldeten Listener über den Vorgang.
   *
   */
  public void removeNodeFromParent(MutableTreeNode aNode)
  {
    MutableTreeNode parent = (MutableTreeNode) aNode.getParent();
    // A node without a parent, such as the root, is not removed and no event is fired.
    if (parent == null) return;
    // The index is read before removal, because afterwards getIndex no longer finds the node and
    // listeners need its old position.
    int index = parent.getIndex(aNode);
    parent.remove(index);
    fireTreeNodesRemoved(getPathToRoot(parent), new int[] {index}, new Object[] {aNode});
  }

  /**
   * Liefert alle Untergknoten zurück.
   */
  protected List getNodes(TreeNode aNode)
  {
    // Non-leaf children come first, then leaves, and each group is sorted by the comparator.
    List ret = getSubNodes(aNode);
    ret.addAll(getLeafNodes(aNode));
    return ret;
  }

  /**
   * Liefert alle Untergknoten zurück, die keine Blatt-Knoten sind.
   */
  protected List getSubNodes(TreeNode aNode)
  {
    TreeNode child = null;
    List     ret   = new ArrayList();

    for (int i = 0, max = aNode.getChildCount(); i < max; i++)
    {
      child = aNode.getChildAt(i);
      if (!child.isLeaf())
      {
        ret.add(child);
      }
    }
    Collections.sort(ret, comparator);
    return ret;
  }

  /**
   * Liefert alle Blatt-Knoten dieses Knotens zurück.
   *
   */
  protected List getLeafNodes(TreeNode aNode)
  {
    TreeNode child = null;
    List     ret   = new ArrayList();

    for (int i = 0, max = aNode.getChildCount(); i < max; i++)
    {
      child = aNode.getChildAt(i);
      if (child.isLeaf())
      {
        ret.add(child);
      }
    }
    Collections.sort(ret, comparator);
    return ret;
  }

  //****** Private Methoden ***************************************************

  /**
   * Erzeugt ein neues Array mit allen vorherigen Objekten und dem Neuen als
   * erstes Element.
   *
   */
  private Object [] expandPath(Object objects[], Object first)
  {
    Object help[] = new Object[objects.length + 1];
    help[0] = first;

    System.arraycopy(objects, 0, help, 1, objects.length);

    return help;
  }

  //****** Comparator fuer die interne Sortierung der Nodes eines Pfades ******

  private static Comparator comparator = new Comparator()
  {
    // Orders branches before leaves, then by toString() ignoring case, so "Beta" sorts after
    // "alpha".
    public int compare(Object o1, Object o2)
    {
      TreeNode n1 = (TreeNode) o1;
      TreeNode n2 = (TreeNode) o2;
      if (!n1.isLeaf() && n2.isLeaf())
      {
        return -1; // Branche vor Blatt eintragen
      }
      else if (n1.isLeaf() && !n2.isLeaf())
      {
        return 1;  // Blatt hinter Branche eintragen
      }
      return n1.toString().toLowerCase().compareTo(n2.toString().toLowerCase());
    }
  };



  public Object getRoot()
  {
    return this.root;
  }

  public Object getChild(Object parent, int index)
  {
    if (parent instanceof TreeNode)
    {
      return ((TreeNode) parent).getChildAt(index);
    }
    return null;
  }

  public int getChildCount(Object parent)
  {
    if (parent instanceof TreeNode)
    {
      return ((TreeNode) parent).getChildCount();
    }
    return 0;
  }

  /**
   * Anything that is not a TreeNode counts as a non-leaf with no children.
   */
  public boolean isLeaf(Object node)
  {
    if (node instanceof TreeNode)
    {
      return ((TreeNode) node).isLeaf();
    }
    return false;
  }

  public void valueForPathChanged(TreePath path, Object newValue)
  {
    // A null path or value is ignored; otherwise the last path component must be a
    // MutableTreeNode.
    if(path == null || newValue == null)
    {
      return;
    }
    MutableTreeNode node = (MutableTreeNode)path.getLastPathComponent();
    node.setUserObject(newValue);
    nodeChanged(node);
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    // Both arguments must be TreeNodes here, unlike the lenient instanceof checks above.
    return ((TreeNode) parent).getIndex((TreeNode) child);
  }

  private void nodeChanged(TreeNode aNode)
  {
    TreeNode parent = aNode.getParent();
    if (parent != null)
    {
      int index = parent.getIndex(aNode);
      fireTreeNodesChanged(getPathToRoot(parent), new int[] {index}, new Object[] {aNode});
    }
    else
    {
      // The root has no parent, so the event carries only the path, which by TreeModelEvent
      // convention means the root itself changed.
      fireTreeNodesChanged(getPathToRoot(root), null, null);
    }
  }

  protected void fireTreeNodesChanged(TreePath aPath, int index[], Object aNode[])
  {
    TreeModelEvent  evt = getEvent(aPath, index, aNode);
    TreeModelListener l = null;
    // Listeners are called in registration order, and one added twice is notified twice.
    for(int i = 0, max = modelListener.size(); i < max; i++)
    {
      l = (TreeModelListener) modelListener.get(i);
      l.treeNodesChanged(evt);
    }
  }

  protected void fireTreeNodesInserted(TreePath aPath, int index[], Object aNode[])
  {
    TreeModelEvent  evt = getEvent(aPath, index, aNode);
    TreeModelListener l = null;
    for(int i = 0, max = modelListener.size(); i < max; i++)
    {
      l = (TreeModelListener) modelListener.get(i);
      l.treeNodesInserted(evt);
    }
  }

  protected void fireTreeNodesRemoved(TreePath aPath, int index[], Object aNode[])
  {
    TreeModelEvent  evt = getEvent(aPath, index, aNode);
    TreeModelListener l = null;
    for(int i = 0, max = modelListener.size(); i < max; i++)
    {
      l = (TreeModelListener) modelListener.get(i);
      l.treeNodesRemoved(evt);
    }
  }

  protected void fireTreeStructureChanged(TreePath aPath, int index[], Object aNode[])
  {
    TreeModelEvent  evt = getEvent(aPath, index, aNode);
    TreeModelListener l = null;
    for(int i = 0, max = modelListener.size(); i < max; i++)
    {
      l = (TreeModelListener) modelListener.get(i);
      l.treeStructureChanged(evt);
    }
  }

  private TreeModelEvent getEvent(TreePath aPath, int index[], Object aNode[])
  {
    TreeModelEvent evt;
    // Without child objects a path-only event is built, and index is not used.
    if (aNode != null) evt = new TreeModelEvent(this, aPath, index, aNode);
    else evt = new TreeModelEvent(this, aPath);
    return evt;
  }

  public void addTreeModelListener(TreeModelListener l)
  {
    modelListener.add(l);
  }

  public void removeTreeModelListener(TreeModelListener l)
  {
    modelListener.remove(l);
  }
}
