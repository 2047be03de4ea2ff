/*
 * Writes small files to disk, opens the viewer windows and choosers on them and checks the tree,
 * table or image contents they display. labels flattens a tree into one string, so a whole tree
 * shape is compared in one assertion. Windows are built or driven through onEdt. Calls that block
 * while a dialog is open run on TestSupport.start threads, and the dialog is then found with
 * window. The image test chains DirectoryChooser into ImageBrowser, so its later steps depend on
 * the chooser's static last selection.
 */
package de.daltebex.tools.gui;

import static de.daltebex.tools.TestSupport.all;
import static de.daltebex.tools.TestSupport.first;
import static de.daltebex.tools.TestSupport.onEdt;
import static de.daltebex.tools.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.model.MyFileTreeModel;
import de.daltebex.tools.tree.MyFileNode;
import de.daltebex.tools.tree.MyTree;
import de.daltebex.tools.tree.XMLNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class ViewerTest
{
  /**
   * Writes a node's label and then each child, recursively, in parentheses. For example, a root r
   * whose child a holds x, plus a second child b, gives "r (a (x)) (b)".
   */
  private static String labels(TreeNode node)
  {
    StringBuilder buf = new StringBuilder(node.toString());
    for (int i = 0; i < node.getChildCount(); i++)
      buf.append(" (").append(labels(node.getChildAt(i))).append(")");
    return buf.toString();
  }

  @Test
  public void jarExplorerShowsDirectoriesAndTheirFiles() throws Exception
  {
    File jar = File.createTempFile("tjar", ".jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath())))
    {
      // Writes only directory and file entries, with no content.
      for (String name : new String[]{"a/", "a/b/", "a/b/f.txt", "a/g.txt"})
      {
        out.putNextEntry(new JarEntry(name));
        out.closeEntry();
      }
    }
    onEdt(() -> {
      // The JarFile is opened inside the lambda, so its checked exception is wrapped to fit a
      // Runnable.
      try { new JarExplorer(new JarFile(jar)); } catch (Exception e) { throw new RuntimeException(e); }
    });
    JarExplorer explorer = window(JarExplorer.class);
    MyTree tree = first(explorer.getContentPane(), MyTree.class);
    // The root shows the jar path. Each directory that holds files becomes one node, named with
    // dots for slashes (a/b/ becomes a.b), with those files as its children.
    assertEquals(jar.getPath() + " (a (g.txt)) (a.b (f.txt))", labels((TreeNode)tree.getModel().getRoot()));
    onEdt(explorer::dispose);
    TestSupport.settle();
    // After the explorer is disposed, its owner is expected to be no longer displayable either.
    assertFalse(explorer.getOwner().isDisplayable());
  }

  @Test
  public void xmlViewerShowsElementsAttributesAndText() throws Exception
  {
    File xml = TestSupport.file("t.xml", "<root id=\"1\"><item name=\"a\">Text A</item></root>");
    onEdt(() -> new XMLViewer(new JFrame(), xml).setVisible(true));
    XMLViewer viewer = window(XMLViewer.class);
    String tree = labels((TreeNode)first(viewer.getContentPane(), MyTree.class).getModel().getRoot());
    // An element shows its attributes in brackets in its own label and also lists each attribute
    // as a child ahead of its child elements; its text appears as a node too.
    assertTrue(tree, tree.startsWith("root [ id=1 ] (id=1) (item [ name=a ]"));
    assertTrue(tree, tree.contains("Text A"));
    XMLNode root = (XMLNode)first(viewer.getContentPane(), MyTree.class).getModel().getRoot();
    // find must leave the tree unchanged, so the labels are compared again afterwards.
    root.find("item");
    assertEquals(tree, labels(root));
    onEdt(viewer::dispose);

    JFrame owner = new JFrame();
    // An unclosed root element fails to parse. The viewer is expected to show a message, which
    // closeMessage dismisses, and to end up not displayable.
    File bad = TestSupport.file("b.xml", "<root>");
    XMLViewer[] broken = new XMLViewer[1];
    // The constructor waits on the error message, so it runs on its own thread and stores the
    // instance in an array the lambda can write to.
    Thread opening = TestSupport.start(() -> broken[0] = new XMLViewer(owner, bad));
    TestSupport.closeMessage();
    opening.join();
    assertFalse(broken[0].isDisplayable());
  }

  @Test
  public void fileViewerListsTheFilesOfADirectory() throws Exception
  {
    File file = TestSupport.file("liste.txt", "x");
    JFrame owner = new JFrame("owner");
    onEdt(() -> owner.setVisible(true));
    // FileViewer is built off the event thread and then found with window, because the constructor
    // may not return while the window is open.
    TestSupport.start(() -> new FileViewer(owner, file.getParentFile()));
    FileViewer viewer = window(FileViewer.class);
    assertEquals("liste.txt", first(viewer.getContentPane(), JTable.class).getValueAt(0, 0));
    onEdt(viewer::dispose);
    onEdt(owner::dispose);
  }

  @Test
  public void directoryTreeFindsAFileBelowTheRoot() throws Exception
  {
    File dir = Files.createTempDirectory("tree").toFile();
    File sub = new File(dir, "x/y");
    assertTrue(sub.mkdirs());
    // Rooted at the file-system root, the model's find has to walk down through every level of the
    // temporary path to x/y. The returned path starts with the root node labelled "/".
    MyFileTreeModel model = new MyFileTreeModel(new MyFileNode(new File("/"), false));
    TreePath path = model.find(sub);
    assertEquals(sub, ((MyFileNode)path.getLastPathComponent()).getFile());
    assertEquals("/", path.getPathComponent(0).toString());
  }

  /**
   * Counts the buttons whose icon is an ImageIcon, meaning the thumbnails the browser is currently
   * showing.
   */
  private static int images(ImageBrowser browser)
  {
    int count = 0;
    for (JButton b : all(browser.getContentPane(), JButton.class))
      if (b.getIcon() instanceof javax.swing.ImageIcon) count++;
    return count;
  }

  @Test
  public void imageBrowserAndDirectoryChooser() throws Exception
  {
    File first = Files.createTempDirectory("img").toFile();
    File other = Files.createTempDirectory("img").toFile();
    // Two PNG files, one with an upper-case extension, are expected to both count, so the browser
    // matches the extension without regard to case.
    for (String name : new String[]{"a.png", "Bild.PNG"})
      ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(first, name));
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(other, "c.png"));

    ImageBrowser.main(new String[]{first.getPath()});
    ImageBrowser browser = window(ImageBrowser.class);
    // Gives the browser time to load its thumbnails before they are counted.
    TestSupport.settle();
    assertEquals(2, images(browser));

    // Datei > Verzeichnis öffnen, choose the other directory, make a sub directory with F7
    JMenuItem open = browser.getJMenuBar().getMenu(0).getItem(0);
    // Clicking the menu item opens the chooser and waits on it, so the click is queued with
    // invokeLater and the test carries on to find the window.
    SwingUtilities.invokeLater(open::doClick);
    DirectoryChooser chooser = window(DirectoryChooser.class);
    MyFileTreeModel model = (MyFileTreeModel)chooser.tree.getModel();
    onEdt(() -> chooser.tree.setSelectionPath(model.find(other)));
    // newDir waits on its NewDirDialog, so it runs on a separate thread.
    TestSupport.start(chooser::newDir);
    DirectoryChooser.NewDirDialog dialog = window(DirectoryChooser.NewDirDialog.class);
    onEdt(() -> {
      first(dialog.getContentPane(), JTextField.class).setText("neu");
      // close(true) confirms the typed name. The directory is expected to be created under the
      // selected node, and the chooser then selects it.
      dialog.close(true);
    });
    File created = new File(other, "neu");
    assertTrue(created.isDirectory());
    assertEquals(created, ((MyFileNode)chooser.tree.getSelectionPath().getLastPathComponent()).getFile());
    // Selects other again before closing, so that other, not the new folder, becomes the chosen
    // directory.
    onEdt(() -> chooser.tree.setSelectionPath(model.find(other)));
    onEdt(() -> chooser.exit(true));
    // Polls up to 50 times at 100 ms, about five seconds, until the browser has reloaded with the
    // one image in other.
    for (int i = 0; i < 50 && images(browser) != 1; i++) Thread.sleep(100);
    assertEquals(other, DirectoryChooser.getSelectedFile());
    assertEquals(1, images(browser));
    assertNotNull(first(browser.getContentPane(), JLabel.class).getText());

    // an explicit start wins over the last choice; Okay without a chosen directory chooses none
    SwingUtilities.invokeLater(() -> DirectoryChooser.open(browser, first));
    window(DirectoryChooser.class);
    TestSupport.settle();
    assertEquals(first, ((MyFileNode)chooser.tree.getSelectionPath().getLastPathComponent()).getFile());
    // The button is found by its text, spaces included.
    onEdt(() -> TestSupport.button(chooser, " Home ").doClick());
    onEdt(() -> chooser.exit(true));
    assertNull(DirectoryChooser.getSelectedFile());
  }
}
