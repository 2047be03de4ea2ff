/*
 * Renders date cell values as centered day.month.year text, formatting with one shared pattern and
 * passing the text to the inherited finish step, which applies the table's font and colors.
 */
package de.daltebex.tools.table;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer f?r Datumswerte in der Datentabelle.
 * 
 */
public class MyDateCellRenderer extends MyDefaultCellRenderer
{
	private static SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

	static
	{
		df.setLenient(true);
	}

	/**
     * Renderer setzen.
     */
	public Component getTableCellRendererComponent(final JTable table,
												   final Object value,
												   final boolean isSelected,
												   final boolean hasFocus,
												   final int row,
												   final int column)
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		// A null value shows as an empty cell instead of reaching the formatter.
		finish(table, isSelected, (value != null ? df.format(value) : ""));
		return this;
	}
}
