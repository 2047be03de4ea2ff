package de.daltebex.tools.model;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * DefaultTreeModel that inserts, finds and removes nodes and answers with their paths. A node is
 * found as itself or by an equal user object.
 */
public class MyTreeModel extends DefaultTreeModel
{
  /**
   * Holds the listing of sub nodes (branches first, each group sorted), which is used here.
   */
  private final MyAbstractTreeModel lister = new MyAbstractTreeModel(null);

  public MyTreeModel(TreeNode aRoot)
  {
    super(aRoot);
  }

  /**
   * Appends the node as the parent's last child and returns the path to it.
   */
  public TreePath insert(MutableTreeNode aNode, MutableTreeNode aParent)
  {
    insertNodeInto(aNode, aParent, aParent.getChildCount());
    return new TreePath(getPathToRoot(aNode));
  }

  /**
   * Removes the node found for the given one and returns the path to its parent, or null when no
   * node is found.
   */
  public TreePath remove(MutableTreeNode aNode)
  {
    TreeNode found = lookup(aNode);
    if (found == null || found.getParent() == null) return null;
    TreeNode parent = found.getParent();
    removeNodeFromParent((MutableTreeNode)found);
    return new TreePath(getPathToRoot(parent));
  }

  /**
   * The path to the node found for the given one, or null.
   */
  public TreePath find(TreeNode aNode)
  {
    TreeNode found = lookup(aNode);
    return found != null ? new TreePath(getPathToRoot(found)) : null;
  }

  protected List getNodes(TreeNode aNode)
  {
    return lister.getNodes(aNode);
  }

  protected List getSubNodes(TreeNode aNode)
  {
    return lister.getSubNodes(aNode);
  }

  private TreeNode lookup(TreeNode aNode)
  {
    if (aNode == null || !(getRoot() instanceof DefaultMutableTreeNode)) return null;
    Object object = aNode instanceof DefaultMutableTreeNode
                    ? ((DefaultMutableTreeNode)aNode).getUserObject() : null;
    Enumeration nodes = ((DefaultMutableTreeNode)getRoot()).breadthFirstEnumeration();
    while (nodes.hasMoreElements())
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
      if (node == aNode || (object != null && object.equals(node.getUserObject()))) return node;
    }
    return null;
  }
}
