/*
 * Checks the connection-info tree model and the generic tree models. insert and add return the
 * TreePath of the new node, and a path's toString lists the node labels from the root down. A
 * connection node shows its name, or user@url when the name is null.
 */
package de.daltebex.tools.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.daltebex.tools.database.DBConnectionInfo;
import de.daltebex.tools.tree.DBConnInfoNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class TreeModelTest
{
  @Test
  public void connectionsAreAddedAndDeletedByTheirInfo()
  {
    DBConnInfoModel model = new DBConnInfoModel();
    DBConnectionInfo h2 = new DBConnectionInfo("H2", "org.h2.Driver", "jdbc:h2:mem:x", "SCOTT");
    DBConnectionInfo other = new DBConnectionInfo(null, "org.h2.Driver", "jdbc:h2:mem:y", "SA");
    TreePath path = model.add(h2);
    model.add(other);
    assertEquals("[Registrierte Verbindungen, H2]", path.toString());
    assertEquals("SA@jdbc:h2:mem:y", model.getChild(model.getRoot(), 1).toString());

    // delete returns the path of the removed node's parent, here the root. It returns null once no
    // node holds that info.
    assertEquals(new TreePath(model.getRoot()), model.delete(h2));
    assertEquals(1, model.getChildCount(model.getRoot()));
    assertNull(model.delete(h2));
  }

  @Test
  public void insertAppendsAndFindLooksThroughTheTree()
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    MyTreeModel model = new MyTreeModel(root);
    DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
    model.insert(a, root);
    DefaultMutableTreeNode c = new DefaultMutableTreeNode("c");
    TreePath path = model.insert(c, a);
    model.insert(new DefaultMutableTreeNode("b"), a);
    assertEquals("[root, a, c]", path.toString());
    // find locates a node from a separate node object with the same label, not from the inserted
    // instance.
    assertEquals("[root, a, b]", model.find(new DefaultMutableTreeNode("b")).toString());
    assertNull(model.find(new DefaultMutableTreeNode("x")));
    // getNodes(a) is expected to return b first, although c was inserted under a before it.
    assertEquals("b", model.getNodes(a).get(0).toString());
    // getPathToRoot from a new model over the same nodes must pass through the very node a.
    assertSame(a, new MyAbstractTreeModel(root).getPathToRoot(c).getPathComponent(1));
  }
}
