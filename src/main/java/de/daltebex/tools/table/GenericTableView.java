/*
 * Table window for a generic table model; its title shows the model's object class name, but only
 * when the model has rows.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.model.MyGenericTableModel;

import javax.swing.JFrame;

/**
 * Tabellenanwendungsfenster
 *
 */
public final class GenericTableView extends AbstractTableView {
	private static final String TITLE = "Abstract-Table-View";
  
	public GenericTableView(JFrame parent, MyGenericTableModel model) {
		super(parent, model);
		if (model.getRowCount() > 0)
			setTitle(new StringBuffer(TITLE).append(": ").
          append(model.getObjectClass().getName()).toString());
		else
			setTitle(TITLE);
	}
}
