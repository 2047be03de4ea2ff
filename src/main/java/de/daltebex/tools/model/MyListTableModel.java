package de.daltebex.tools.model;

import de.daltebex.tools.util.TableHelper;

import java.util.List;

/**
 * MyArrayTableModel whose header is given as a List; its cells can be written.
 */
public class MyListTableModel extends MyArrayTableModel
{
  public MyListTableModel()
  {
    super();
  }

  public MyListTableModel(List aHeader)
  {
    super();
    setHeader(aHeader);
  }

  public void setHeader(List aHeader)
  {
    if (aHeader == null) return;
    // The names are copied, since the list is often a fixed-size Arrays.asList.
    String[] names = new String[aHeader.size()];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = String.valueOf(aHeader.get(i));
    }
    setHeader(names);
    fireTableStructureChanged();
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    getRecord(rowIndex)[columnIndex] = aValue;
    fireTableCellUpdated(rowIndex, columnIndex);
  }

  public Class getColumnClass(int column)
  {
    return TableHelper.getColumnClass(this, column);
  }
}
