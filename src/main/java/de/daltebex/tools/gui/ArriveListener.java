package de.daltebex.tools.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Markiert den gesamten Text des Feldes, sobald es den Fokus erhält
 */
public final class ArriveListener extends FocusAdapter {
  private JTextField field = null;

  public ArriveListener(JTextField tf) {
    this.field = tf;
  }

  public void focusGained(FocusEvent e) {
    // Selecting everything lets the next keystroke replace the whole text; field must not be null.
    field.selectAll();
  }
}
