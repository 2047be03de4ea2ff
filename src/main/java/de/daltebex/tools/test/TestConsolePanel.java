package de.daltebex.tools.test;

import de.daltebex.tools.gui.AbstractFrame;
import de.daltebex.tools.gui.ConsolePanel;

import java.awt.BorderLayout;
import java.io.File;

/**
 * Testet das ConsolePanel.
 * Es erzeugt sowohl für System.out als auch für System.err
 * ein ConsolePanel und zeigt dessen Ausgaben an.
 */
public class TestConsolePanel extends AbstractFrame
{
  TestConsolePanel()
  {
    super("TestConsolePanel");
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new ConsolePanel(System.out), BorderLayout.NORTH);
    getContentPane().add(new ConsolePanel(System.err), BorderLayout.SOUTH);
    finish();
  }

  /**
   * Der Einstieg
   *
   * @param args String[]
   */
  public static void main(String[] args)
  {
    new TestConsolePanel().setVisible(true);
    System.out.println("hier nach System.out...");
    System.out.println("egal was passiert");
    System.out.println("wir machen das schon");
    // The frame is shown before anything is printed, so these lines are written while the panels
    // are on screen.
    System.out.println("irgendwie geht das...");
    System.err.println("hier nach System.err...");
    // A relative path, resolved against the working directory; if it does not exist, nothing is
    // listed.
    File f = new File("meinVerzeichnis");
    File[] files = f.listFiles();
    // listFiles liefert null, wenn das Verzeichnis nicht existiert
    if (files == null)
    {
      return;
    }
    int len = files.length;
    for (int i = 0; i < len; i++)
    {
      System.out.println(files[i].getAbsolutePath());
    }
  }
}
