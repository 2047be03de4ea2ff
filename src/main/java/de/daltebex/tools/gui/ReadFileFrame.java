/*
 * Opens a read-only window showing a text file's lines. The constructor loads the file into the
 * text area via init, wraps it in a scroll pane, sizes and places the frame, and shows it.
 * wasSuccessfully can therefore be checked as soon as construction returns.
 */
package de.daltebex.tools.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 *  Liest Datei in TextArea.
 */
public final class ReadFileFrame extends JFrame {
	// ----------------------------------
	// Konstruktoren
	// ----------------------------------

	public ReadFileFrame(JFrame owner, String fileName) {
		super("Datei: " + fileName);
		init(fileName);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(GUITool.getJScrollPane(area), BorderLayout.CENTER);

		pack();
		setSize(500, 600);
		// owner must be non-null and shown on screen, since getLocationOnScreen is called on it;
		// the frame opens 50 px right of and below the owner.
		setLocation(owner.getLocationOnScreen().x + 50, owner.getLocationOnScreen().y + 50);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setVisible(true);
	}

	// ----------------------------------
	// Methoden
	// ----------------------------------

	/**
	 *  Flag: lesen erfolgreich?
	 */
	public boolean wasSuccessfully() {
		return success;
	}

	// ---------------------------------------
	// Atribute
	// ---------------------------------------

	private boolean success = false;
	private JTextArea area = new JTextArea();

	// ----------------------------------
	// init 
	// ----------------------------------

	private void init(String fileName) {
		area.setEditable(false);

		Font font = new Font("DialogInput", Font.ITALIC, 12);
		area.setFont(font);

		try {
			String line = null;
			// Each line is appended with a newline, plus one extra blank line at the end. On any
			// exception the whole text is replaced by an error message and success stays false.
			try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
				while ((line = reader.readLine()) != null) {
					area.append(line);
					area.append("\n");
				}
			}
			area.append("\n");
			success = true;
		}
		catch (Exception e) {
			area.setText("\nDatei: " + fileName + "\nkonnte nicht ge\ufffdffnet werden\n\n" + e.getMessage());
		}
		// A caret at 0 keeps the view at the top of the text.
		area.setCaretPosition(0);
	}
}
