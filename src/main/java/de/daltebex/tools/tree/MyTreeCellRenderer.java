/*
 * Sets up how tree cells look: black or white text, a green background from Colors and a blue
 * selection background, plus an angled line style stored in the global UIManager defaults. Unless
 * the look and feel is a JGoodies one, it also loads its own open, closed and leaf icons.
 */
package de.daltebex.tools.tree;

import de.daltebex.tools.gui.Colors;
import de.daltebex.tools.gui.Icons;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Eine spezielle Darstellung eines TreeNodes
 */
public final class MyTreeCellRenderer extends DefaultTreeCellRenderer
{
  /**
   * Setzt Farben und, außer bei JGoodies-Designs,
   * eigene Icons für open/closed/leaf.
   */
  public MyTreeCellRenderer()
  {
    init();
  }

  // Init
  // -------------------------------------------------------------------------
  private void init()
  {
    UIManager.put("JTree.lineStyle", "Angled");

    setTextNonSelectionColor(Color.BLACK);
    setTextSelectionColor(Color.WHITE);
    setBackgroundNonSelectionColor(Colors.get(Colors.MY_GREEN));
    setBackgroundSelectionColor(Color.BLUE);
    setBackground(Colors.get(Colors.MY_GREEN));
    setForeground(Color.BLACK);

    // indexOf returns -1 only when "com.jgoodies" appears nowhere in the look-and-feel class name,
    // so those designs keep their own icons.
    if (UIManager.getLookAndFeel().getClass().getName().indexOf("com.jgoodies") == -1)
    {
      try
      {
        // eigene Icons für OpenIcon/ClosedIcon und leafIcon
        openIcon = Icons.get("TreeOpen.png");
        closedIcon = Icons.get("TreeClosed.png");
        leafIcon = Icons.get("textFile.png");
        // These UIManager entries are application-wide defaults, so trees created later pick up
        // the same icons, not just this renderer.
        UIManager.put("Tree.closedIcon", closedIcon);
        UIManager.put("Tree.openIcon", openIcon);
        UIManager.put("Tree.leafIcon", leafIcon);
      }
      catch (Throwable t)
      {
        // Catching Throwable keeps the constructor from failing when an icon cannot be loaded; any
        // icons assigned before the failure stay set.
        System.err.println(t);
      }
    }

  }
}
