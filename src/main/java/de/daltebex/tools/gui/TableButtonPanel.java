/*
 * Builds a centered row of four table-editing buttons. All their clicks go to the single listener
 * given to the constructor and are told apart by the action commands cmd_New, cmd_Update,
 * cmd_Delete and cmd_Save. Each label marks its mnemonic with '&'; getButton strips that marker
 * from the shown text and uses the following character as the mnemonic key.
 */
package de.daltebex.tools.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  Buttonleiste zur Tabellenbearbeitung
 */
public final class TableButtonPanel extends JPanel {

// ----------------------------------
// Atribute
// ----------------------------------

	private ActionListener listener;

	private JPanel panel = new JPanel();

	private JButton btnNew, btnUpdate, btnDelete, btnSave;

// ----------------------------------
// Konstruktor
// ----------------------------------

	public TableButtonPanel(ActionListener aListener) {
		// listener must be set before init, since getButton registers it on every button.
		listener = aListener;
		init();
	}

// ----------------------------------
// Methoden
// ----------------------------------

	/**
	 *  aktiviert alle Buttons
	 */
	public void enableButtons() {
		enable(btnNew);
		enable(btnUpdate);
		enable(btnDelete);
		enable(btnSave);
	}

	/**
	 *  deaktiviert alle Buttons
	 */
	public void disableButtons() {
		disable(btnNew);
		disable(btnUpdate);
		disable(btnDelete);
		disable(btnSave);
	}
	
	private void enable(JButton button) {
		button.setEnabled(true);
	}
	
	private void disable(JButton button) {
		button.setEnabled(false);
	}

// ----------------------------------
// Layoutmethoden
// ----------------------------------

	private void init() {
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
	
		btnNew = getButton("cmd_New", "&Neu", "Neuen Eintrag anlegen");
		btnUpdate = getButton("cmd_Update", "&Bearbeiten", "Aktuellen Eintrag bearbeiten");
		btnDelete = getButton("cmd_Delete", "&L\ufffdschen", "Aktuellen Eintrag entfernen");
		btnSave = getButton("cmd_Save", "&Speichern", "Tabelle speichern");

		panel.add(btnNew);
		panel.add(btnUpdate);   
		panel.add(btnDelete);
		panel.add(btnSave);
	
		setLayout(new BorderLayout(20, 20));
		add(panel, BorderLayout.CENTER);
	}

	private JButton getButton(String cmd, String label, String tooltip) {
		JButton button = new JButton();
		// Labels without '&' are shown unchanged and get no mnemonic.
		if (withMnemonic(label)) {
			button.setText(getLabel(label));
			button.setMnemonic(getMnemonic(label));
		}
		else {
			button.setText(label);
		}
		button.setToolTipText(tooltip);
		button.setActionCommand(cmd);
		button.addActionListener(listener);
		return button;		
	}

	private boolean withMnemonic(String label) {
		if (getMnemonicIndex(label) != -1)
			return true;
		return false;
	}
	
	private int getMnemonicIndex(String label) {
		return label.indexOf('&');
	}

	private char getMnemonic(String label) {
		// The mnemonic is the character after the first '&', e.g. "&Neu" gives 'N'. '&' must not
		// be the last character, or charAt throws StringIndexOutOfBoundsException.
		return label.charAt(getMnemonicIndex(label) + 1);
	}

	private String getLabel(String label) {
		int idx = getMnemonicIndex(label);
		if (idx == 0)
			return label.substring(1);
		// Removes only the first '&': "&Neu" takes the idx 0 branch and gives "Neu", "Ab&c" gives
		// "Abc", and a second '&' stays in the text.
		return label.substring(0, idx) + label.substring(idx+1);
	}
}
