package de.daltebex.tools.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MyTree extends JTree
{
  /**
   * Einen neuen Baum nach dem Model erstellen.
   * Man kann nicht darüber aussagen, ob die Knoten erkundet wurden.
   *
   * @param model DefaultTreeModel
   */
  public MyTree(DefaultTreeModel model)
  {
    super(model);
    init();
  }

  /**
   * Alle Knoten im Baum aufklappen
   * ACHTUNG, auch bei statischen Bäumen..
   */
  public void expandAll()
  {
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    MutableTreeNode root = (MutableTreeNode) model.getRoot();
    // expandPath asks the model for isLeaf, which runs explore on lazily built nodes such as
    // MyFileNode. The recursion therefore visits everything reachable from the root.
    expand(root);
  }

  /**
   * Den Teilbaum ab dem übergebenen Knoten aufklappen
   */
  public void expandSub(MutableTreeNode start)
  {
    expand(start);
  }

  // basics
  // ------
  private void init()
  {

    // SingleSelectionModell verwenden
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    setCellRenderer(new MyTreeCellRenderer());

    putClientProperty("JTree.lineStyle", "Angled");

    // Listener an den Baum anheften
    //------------------------------

    addKeyListener(new KeyAdapter()
    {
      // eine Buchstaben wurde getippt
      public void keyTyped(KeyEvent e)
      {
        // keyTyped delivers the character; keyPressed below delivers the key codes for F5, + and
        // -.
        char ch = e.getKeyChar();
        select(ch);
      }

      public void keyPressed(KeyEvent e)
      {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_F5)
        {
          refresh();
        }
        else if (keyCode == KeyEvent.VK_PLUS)
        {
          expand();
        }
        else if (keyCode == KeyEvent.VK_MINUS)
        {
          collapse();
        }
      }

    });

    // Shows the first level right away.
    expandPath(new TreePath(getModel().getRoot()));

  }

  // --------------------------------------------------------------------------
  // KEYS
  // --------------------------------------------------------------------------
  // aktuellen Knoten expandieren
  final void expand()
  {
    // Without a selection nothing happens. Only one path can be selected, so expand, collapse,
    // refresh and select all act on that path.
    TreePath path = getSelectionPath();
    if (path == null)
    {
      return;
    }
    expandPath(path);
  }

  // aktuellen Baum zuklappen
  final void collapse()
  {
    TreePath path = getSelectionPath();
    if (path == null)
    {
      return;
    }
    collapsePath(path);
  }

  // F5 drücken für Reload des Knotens und alle seiner Kinder
  final void refresh()
  {
    TreePath path = getSelectionPath();
    if (path == null)
    {
      return;
    }
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    MutableTreeNode node = (MutableTreeNode) path.getLastPathComponent();
    // A MyTreeNode rebuilds its children first; reload then tells listeners that the structure
    // below node changed.
    if (node instanceof MyTreeNode) ((MyTreeNode) node).refresh();
    model.reload(node);
  }

  // --------------------------------------------------------------------------
  // BAUMVERWALTUNG
  // --------------------------------------------------------------------------

  // Rekursiv gehts nach unten
  private void expand(MutableTreeNode start)
  {
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    TreePath path = new TreePath(model.getPathToRoot(start));
    expandPath(path);
    int count = start.getChildCount();
    for (int i = 0; i < count; i++)
    {
      MutableTreeNode node = (MutableTreeNode) start.getChildAt(i);
      expand(node);
    }
  }

  // an jeder Position wird nachgesehen ob der Anfangsbuchstabe des Knoten mit dem Eingabebuchstaben übereinstimmt.
  final void select(char ch)
  {
    TreePath path = getSelectionPath();
    if (path == null)
    {
      return;
    }

    TreeNode node = (TreeNode) path.getLastPathComponent();

    // aktuelle Node ist ein Blatt?
    if (node.isLeaf() && node.getParent() != null)
    {
      // den Vater dieses Blattes wählen
      TreeNode parent = node.getParent();
      setSelectionPath(getPath(parent));
      // Searches again, starting from the parent.
      select(ch);
    }

    // das erste Kind mit passendem Anfangsbuchstaben wählen
    int count = node.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode sub = node.getChildAt(i);
      // Names are lowercased before comparing, so an uppercase key never matches; the first
      // matching child wins.
      if (sub.toString().toLowerCase().charAt(0) == ch)
      {
        TreePath p = getPath(sub);
        visit(p);
        break;
      }
    }
  }

  private void visit(TreePath path)
  {
    // Expanded and selected before scrolling, since getPathBounds needs the path to be visible.
    expandPath(path);
    setSelectionPath(path);
    scrollRectToVisible(getPathBounds(path));
  }

  private TreePath getPath(TreeNode node)
  {
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    TreeNode[] nodes = model.getPathToRoot(node);
    return new TreePath(nodes);
  }

}
