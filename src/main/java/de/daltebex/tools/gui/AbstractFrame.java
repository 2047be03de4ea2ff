/*
 * Provides a base frame whose content pane uses a BorderLayout with the toolbar in the north, and
 * whose title bar shows the title followed by the current time, refreshed each second. Subclasses
 * call the protected constructor, add their components to root, then call finish(), which sizes
 * the frame and connects window closing to exit() and resizing to resize(). The toolbar's default
 * listener also sends the cmd_Exit command to exit().
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.DateHelper;
import de.daltebex.tools.util.StringHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.Timer;

public abstract class AbstractFrame extends JFrame {
  protected String title = " (c) B.Muster, Beispielstadt";
  protected int minWidth = 800;
  protected int minHeight = 600;
  protected Container root = null;
  protected boolean resized = false;

  /**
   * Action Listener
   */
  private ActionListener defaultListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if ("cmd_Exit".equals(e.getActionCommand())) {
        exit();
      }
    }
  };

  /**
   * defaultListener must be declared above this field, because initializers run in order and the
   * toolbar would otherwise receive null.
   */
  private MyToolBar toolBar = new MyToolBar(defaultListener);

  protected AbstractFrame(String theTitle) {
    root = this.getContentPane();
    root.setLayout(new BorderLayout());
    root.add(toolBar, BorderLayout.NORTH);
    // A null or empty argument keeps the default title text.
    if (!StringHelper.isNullOrEmpty(theTitle)) title = theTitle;
    // aktuelle Zeit im Titel
    startTimer();
  }

  /**
   * Abgeleitete Klassen können die ToolBar abfragen und speziell
   * verändern
   *
   * @return MyToolBar
   */
  public MyToolBar getToolBar() {
    return toolBar;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  protected void setToolBarListener(ActionListener listener) {
    toolBar.changeListener(listener);
  }

  protected void finish() {
    pack();
    // setSize after pack replaces the packed size with the minimum size.
    setSize(minWidth, minHeight);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });

    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        resize();
      }
    });
  }

  protected void exit() {
    System.exit(0);
  }

  /**
   * Resize Routine
   */
  protected void resize() {
    // The result of GUITool.resize is stored in resized for subclasses to check.
    resized = GUITool.resize(this, minWidth, minHeight);
  }

  private void startTimer() {
    // The timer fires on the event thread every 1000 ms and reads title on each tick, so a title
    // changed by a subclass appears within a second.
    Timer timer = new Timer(1000, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Display the current time in the titlebar
        AbstractFrame.this.setTitle(title + " " + DateHelper.format(System.currentTimeMillis()));
      }
    });
    timer.start();
  }
}
