package de.daltebex.tools.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Ein JPanel wird mit der Konsole gefüllt.
 */
public class ConsolePanel extends JPanel {
  private JTextArea area = new JTextArea(15, 75);
  private PrintStream out = new MyAreaStream(this, this.area);

  public ConsolePanel(PrintStream stream) {
    // The check is by identity: only System.err itself goes to the error stream, shown in red.
    // Anything else, including null, replaces System.out, shown in blue.
    if (stream == System.err) {
      System.setErr(out);
      area.setForeground(Color.RED);
    }
    else {
      System.setOut(out);
      area.setForeground(Color.BLUE);
    }

    this.setLayout(new BorderLayout());
    this.add(GUITool.getJScrollPane(this.area), BorderLayout.CENTER);
  }

  static class MyAreaStream extends PrintStream {
    final ConsolePanel panel;

    MyAreaStream(ConsolePanel panel, JTextArea area) {
      super(new MyAreaOutStream(panel, area));
      this.panel = panel;
    }
  }

  /**
   * Eigener OutputStream, der jedes geschriebene Zeichen an die Textarea anhängt
   */
  static class MyAreaOutStream extends OutputStream {
    JTextArea area = null;
    final ConsolePanel panel;

    MyAreaOutStream(ConsolePanel panel, JTextArea out) {
      this.panel = panel;
      this.area = out;
    }

    /**
     * Wir verwenden besser invokeLater() damit der echte Ablauf erhalten bleibt
     */
    public void write(final int b) {
      write(new byte[] {(byte)b}, 0, 1);
    }

    /**
     * The print stream hands over whole encoded texts, so they are decoded here in one piece and a
     * character of several bytes stays one character.
     */
    public void write(final byte[] b, final int off, final int len) {
      // The decoded text is appended on the event thread, in FIFO order, so output keeps the
      // order in which it was written.
      final String text = new String(b, off, len);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          area.append(text);
          // Moving the caret to the end keeps the newest output in view.
          area.setCaretPosition(area.getText().length());
        }
      });
    }
  }
}
