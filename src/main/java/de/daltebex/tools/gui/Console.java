package de.daltebex.tools.gui;

import java.awt.BorderLayout;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Ein JWindow wird mit der Konsole gefüllt und bekommt die eigene Größe.
 */
public class Console extends JWindow {
  private JTextArea area = new JTextArea(15, 75);
  /**
   * This must follow area, because the stream captures area when it is created.
   */
  private PrintStream out = new MyAreaStream(this, this.area);

  public Console(PrintStream stream) {
    // The check is by identity: only System.err itself redirects the error stream. Any other
    // argument, including null, redirects System.out.
    if (stream == System.err) {
      System.setErr(out);
    }
    else {
      System.setOut(out);
    }

    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(GUITool.getJScrollPane(this.area), BorderLayout.CENTER);
    // The window takes the size of the 15 x 75 text area.
    pack();
  }

  static class MyAreaStream extends PrintStream {
    final Console console;

    MyAreaStream(Console console, JTextArea area) {
      super(new MyAreaOutStream(console, area));
      this.console = console;
    }
  }

  /**
   * Eigener OutputStream, der jedes geschriebene Zeichen an die Textarea anhängt
   */
  static class MyAreaOutStream extends OutputStream {
    JTextArea area = null;
    final Console console;

    MyAreaOutStream(Console console, JTextArea out) {
      this.console = console;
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
      // The bytes are decoded with the default charset, the one the print stream encodes with.
      // The queue runs in FIFO order, which keeps output in write order even from other threads.
      final String text = new String(b, off, len);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          area.append(text);
          // Moving the caret to the end makes the scroll pane follow the newest output.
          area.setCaretPosition(area.getText().length());
        }
      });
    }
  }
}
