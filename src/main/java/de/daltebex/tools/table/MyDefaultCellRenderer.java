/*
 * Renders table cells as text, with the column's class, looked up through TableHelper, choosing
 * integer formatting, two-decimal formatting or plain toString. Numbers are right-aligned and
 * everything else is left-aligned. The finish step, reused by the subclasses, sets the text, the
 * table's font and either the selection or the normal colors. The parse helper checks a string
 * against five date and time patterns in turn.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.util.NumberHelper;
import de.daltebex.tools.util.TableHelper;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer f?r ein Data-Renderer in dem Datentabelle.
 * 
 */
public class MyDefaultCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * The formats are static, so every renderer instance shares them; lenient mode lets
	 * out-of-range fields roll over instead of failing.
	 */
	private static DateFormat dfTime = new SimpleDateFormat("HH:mm");
	private static DateFormat dfDate = new SimpleDateFormat("dd.MM.yyyy");
	private static DateFormat dfFull = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	private static DateFormat dfSQL  = new SimpleDateFormat("yyyy-MM-dd");
	private static DateFormat dfSQLFull  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
	private static NumberFormat nfNum = NumberFormat.getNumberInstance();
    private static NumberFormat nfInt = NumberFormat.getIntegerInstance();

	static
	{
		dfTime.setLenient(true);
		dfDate.setLenient(true);
		dfFull.setLenient(true);
		dfSQL.setLenient(true);
		dfSQLFull.setLenient(true); 
		// Fixing both the minimum and maximum to two makes every decimal show exactly two places:
		// 3.14159 becomes 3.14 and 2 becomes 2.00, with separators from the default locale.
		nfNum.setMinimumFractionDigits(2);
		nfNum.setMaximumFractionDigits(2);
	}


	/**
     * Renderer setzen.
     */
	public Component getTableCellRendererComponent(JTable table, Object value,
													boolean isSelected, boolean hasFocus, int row, int column)
	{

        String theValue = null;
	    Class clazz = TableHelper.getColumnClass(table, column);
		// Alignment is reset on every call because one component paints every cell, so a RIGHT
		// left over from a number cell would otherwise carry into text cells.
		setHorizontalAlignment(SwingConstants.LEFT);

		if (NumberHelper.isIntType(clazz))
	    {
			theValue = (value != null ? nfInt.format(value) : "");
	        setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	    else if (NumberHelper.isDoubleType(clazz))
	    {
			theValue = (value != null ? nfNum.format(value) : "");
			setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	    else
	    {
			theValue = (value != null ? value.toString() : "");
	    }

		finish(table, isSelected, theValue);
		return this;
    }


	/**
	 * Text, Schrift und Farben setzen.
	 */
	protected void finish(final JTable table,
						  final boolean isSelected,
						  final String theValue)
	{
		// Opacity is required for the background colour set below to be painted at all.
		setOpaque(true);
		setFont(table.getFont());
		setText(theValue);

		if (isSelected)
		{
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}
		else
		{
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
	}

	/**
	 * Returns true as soon as any pattern accepts the text, trying time, day.month.year,
	 * day.month.year with time, SQL date and SQL date-time in that order; the parsed value is
	 * discarded. DateFormat.parse may stop before the end of the string, so "12:30 abc" passes at
	 * the first pattern.
	 */
	protected boolean parse(final String theValue)
	{
		try
		{
			dfTime.parse(theValue);
			return true;
		}
		catch (ParseException e)
		{
			try
			{
				dfDate.parse(theValue);
				return true;
			}
			catch (ParseException ee)
			{
				try
				{
					dfFull.parse(theValue);
					return true;
				}
				catch (ParseException eee)
				{
					try
					{
						dfSQL.parse(theValue);
						return true;
					}
					catch (ParseException eeee)
					{
						try
						{
							dfSQLFull.parse(theValue);
							return true;
						}
						catch (ParseException u)
						{
							return false;
						}
					}
				}
			}
		}
	}
}
