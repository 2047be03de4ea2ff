/*
 * Renders date-time cells centred as day.month.year hours:minutes:seconds, or empty for null.
 */
package de.daltebex.tools.table;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class MyTimestampCellRenderer extends MyDefaultCellRenderer
{
  private static SimpleDateFormat df =
    new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

  static
  {
    df.setLenient(true);
  }

  public Component getTableCellRendererComponent
    (JTable table,
     Object value,
     boolean isSelected,
     boolean hasFocus,
     int row,
     int column)
  {
    setHorizontalAlignment(SwingConstants.CENTER);
    // The one static format is shared by all instances; a Timestamp shows without its fractional
    // seconds.
    finish(table, isSelected, value != null ? df.format(value) : "");
    return this;
  }
}
