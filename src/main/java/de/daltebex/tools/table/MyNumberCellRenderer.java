/*
 * Renders numeric cells right-aligned: values in columns NumberHelper reports as a double type
 * show as whole numbers or with two to five decimals, others stay empty, and negatives turn red
 * unless selected.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.util.NumberHelper;
import de.daltebex.tools.util.TableHelper;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;

public class MyNumberCellRenderer extends MyDefaultCellRenderer
{
  private static NumberFormat nfNum = NumberFormat.getNumberInstance();
  private static NumberFormat nfInt = NumberFormat.getIntegerInstance();

  static
  {
    // Fractions always get two to five decimals, so 2.5 shows as 2.50 and 3.14159265 as 3.14159.
    nfNum.setMinimumFractionDigits(2);
    nfNum.setMaximumFractionDigits(5);
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    String theValue = "";
    Class clazz = TableHelper.getColumnClass(table, column);
    if (NumberHelper.isDoubleType(clazz) && value != null)
    {
      // A value whose text has no '.' takes the integer format, so no decimals are added.
      if (value.toString().indexOf('.') == -1)
        theValue = nfInt.format(value);
      else
        theValue = nfNum.format(value);
    }
    setHorizontalAlignment(RIGHT);
    finish(table, isSelected, theValue);
    if (!isSelected && value != null && ((Number)value).doubleValue() < 0.0)
      setForeground(Color.red);
    return this;
  }
}
