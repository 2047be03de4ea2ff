/*
 * Editable table model for database field definitions with eight columns: name, type, length,
 * decimal places, required, default, primary and comment. It starts with one default row. addRow
 * and removeRow rebuild the row array through copy and fire the matching table event, so listeners
 * see each change.
 */
package de.daltebex.tools.model;

import javax.swing.table.AbstractTableModel;

public final class DBFieldTableModel extends AbstractTableModel
{
  private String   [] headerLine  = {"Feldname", "Feldtyp", "Feldl\ufffdnge", "Dezimalstellen", "Erforderlich", "Vorbelegung", "Primary", "Kommentar"};
  private Class    [] types       = {String.class, String.class, Long.class, Integer.class, Boolean.class, String.class, Boolean.class, String.class};
  private Object [][] data        = null;

  public DBFieldTableModel()
  {
    super();
    init();
  }

  public String getColumnName(int aColumn)
  {
    return headerLine[aColumn];
  }

  public Class getColumnClass(int aColumn)
  {
    return types[aColumn];
  }

  public int getRowCount()
  {
    return data.length;
  }

  public int getColumnCount()
  {
    return headerLine.length;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Only the upper bounds are checked here, so a negative index still reaches the array access.
    if (outOfRange(rowIndex, columnIndex)) return null;
    return data[rowIndex][columnIndex];
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    if (outOfRange(rowIndex, columnIndex)) return;
    data[rowIndex][columnIndex] = aValue;
    fireTableCellUpdated(rowIndex, columnIndex);
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return true;
  }

  public synchronized void addRow()
  {
    // copy(true, -1) returns an array one row longer, for example 1 row becomes 2 with newIndex 1,
    // and the empty last slot is then replaced by a default row.
    data = copy(true, -1);
    int newIndex = data.length - 1;
    data[newIndex] = getDefaultRow();
    fireTableRowsInserted(newIndex, newIndex);
  }

  public synchronized void removeRow(int rowIndex)
  {
    // For example, with 3 rows, removing index 1 keeps rows 0 and 2, which become rows 0 and 1.
    data = copy(false, rowIndex);
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  private void init()
  {
    data = new Object[1][headerLine.length];
    data[0] = getDefaultRow();
  }

  private boolean outOfRange(int row, int col)
  {
    if (row >= getRowCount() || col >= getColumnCount()) return true;
    return false;
  }

  private Object [] getDefaultRow()
  {
    // Type CHAR, length 50, not required, empty default and not primary; name, decimal places and
    // comment stay null.
    Object row[] = new Object[8];
    row[1] = "CHAR";
    row[2] = new Long(50);
    row[4] = Boolean.FALSE;
    row[5] = "";
    row[6] = Boolean.FALSE;
    return row;
  }

  private Object [][] copy(boolean add, int rowIndex)
  {
    Object temp[][] = null;
    if (add)
    {
      // Existing row arrays are carried over by reference, not cloned, so cells already edited
      // stay shared with the old array.
      temp = new Object[data.length + 1][headerLine.length];
      for (int i = 0, max = data.length; i < max; i++)
      {
        temp[i] = data[i];
      }
      return temp;
    }

    temp = new Object[data.length - 1][headerLine.length];

    int k = 0;
    for (int j = 0, max = data.length; j < max; j++)
    {
      if (j != rowIndex)
      {
        temp[k++] = data[j];
      }
    }
    return temp;
  }
}
