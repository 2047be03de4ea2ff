/*
 * Panel holding one left-aligned label that shows a single line of status text; setLine passes
 * each text through getString before it is displayed.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  zeigt Statustext im Infobereich an
 */
public final class StatusLine extends JPanel {
	// ---------------------------------
	// static
	// ---------------------------------

	private static final String BLANK = " ";

	// ---------------------------------
	// Atribute
	// ---------------------------------

	private JLabel line = new JLabel(BLANK, JLabel.LEFT);

	// ---------------------------------
	// Konstruktoren
	// ---------------------------------

	public StatusLine() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(line);
	}

	// ---------------------------------
	// public Methoden 
	// ---------------------------------

	/**
	 *  zeigt gefiltert Zeile im Infobereich an
	 */
	public final void setLine(String text) {
		line.setText(getString(text));
	}

	// ---------------------------------
	// private Methoden
	// ---------------------------------

	private final String getString(String text) {
		// Null, empty or whitespace-only text becomes a single space. Other text is trimmed and
		// handed to Formatter.replace with newline and space, e.g. " a\nb " becomes "a\nb" before
		// that call.
		if (text == null || text.trim().length() == 0) {
			return BLANK;
		}
		return Formatter.replace(text.trim(), '\n', ' ');
	}
}
