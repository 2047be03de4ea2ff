/*
 * A combo box of the 24 hour values that preselects the current hour from MyTimestamp and returns
 * the selected hour as an int.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;
import de.daltebex.tools.util.MyTimestamp;

import javax.swing.JComboBox;

public final class HourComboBox extends JComboBox
{
	public HourComboBox()
	{
		init();
	}

	public int getHour()
	{
		return Integer.parseInt(getSelectedItem().toString());
	}

	private void init()
	{
		for (int i = 0; i < 24; i++)
		{
			addItem(Formatter.setLeadingZero(i, 2));
		}

		MyTimestamp stamp = new MyTimestamp();
		String hour = stamp.getHour();
		int count = getItemCount();

		for (int i = 0; i < count; i++)
		{
			// If no item equals the timestamp's hour string, the first item added stays selected.
			if (hour.equals(getItemAt(i)))
			{
				setSelectedIndex(i);
				break;
			}
		}
	}
}
