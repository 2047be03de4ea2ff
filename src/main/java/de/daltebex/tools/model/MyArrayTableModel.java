/*
 * Table model that stores a header array and a two-dimensional array of rows, one array per row.
 * Rows are added, removed or replaced by building new arrays and then firing the matching
 * AbstractTableModel event. Export to HTML, CSV and screen is delegated to TableHelper and
 * CSVHelper, and toXML builds a table element with one row element per row. Sorting flips its
 * direction through reverse and lastSorted.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.util.CSVHelper;
import de.daltebex.tools.util.DosScreen;
import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.TableHelper;
import de.daltebex.tools.xml.XMLHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MyArrayTableModel extends AbstractTableModel implements IMyTableModel
{

  //****** Konstruktoren ******************************************************

  public MyArrayTableModel()
  {
    this(new String[0], new Object[0][0]);
  }

  public MyArrayTableModel(String [] aHeaderLine)
  {
    this(aHeaderLine, new Object[0][0]);
  }

  public MyArrayTableModel(String aHeaderLine[], Object aData[][])
  {
    super();
    // Field initializers run before this body even though they are declared below it, so these
    // assignments are not overwritten. A null argument keeps the empty default array.
    if (aHeaderLine != null) this.header = aHeaderLine;
    if (aData != null) this.data = aData;
  }

  //****** Variablen **********************************************************

  private int      lastSorted = -1;
  private boolean  reverse    = false;
  private Object[] header     = new Object[0];
  private Object[][] data     = new Object[0][0];

  //****** Öffentliche Methoden ***********************************************

  public boolean isEmpty()
  {
    // A model with headers but no rows counts as empty, as does one with rows but no headers.
    if (this.header.length != 0 && this.data.length != 0) return false;
    return true;
  }

  public void addColumn(String aColName)
  {
    if (aColName == null) return;
    // Rows already stored grow by an empty cell for the new column.
    Object help[] = new Object[header.length];
    System.arraycopy(header, 0, help, 0, header.length);
    header = new Object[header.length + 1];
    System.arraycopy(help, 0, header, 0, help.length);
    header[header.length - 1] = aColName;
    for (int i = 0; i < data.length; i++)
      data[i] = Arrays.copyOf(data[i], header.length);
    fireTableStructureChanged();
  }

  public Collection getData()
  {
    return Arrays.asList(data);
  }

  public void setData(Collection aData)
  {
    // A null or empty collection, or one whose first element is not an array, leaves the data
    // unchanged and fires no event.
    if (aData == null || aData.size() == 0) return;
    Iterator iter = aData.iterator();
    Object object = iter.next();

    if (ObjectHelper.isArray(object))
    {
      int     index = 0;
      Object  row[] = (Object[])object;

      // Each element is stored as a row by reference, so the inner arrays allocated here are
      // replaced. A collection of 3 arrays gives 3 rows, and a row whose length differs from the
      // first is kept as it is.
      data = new Object[aData.size()][row.length];
      data[0] = row;

      while(iter.hasNext())
      {
        ++index;
        row = (Object[])iter.next();
        data[index] = row;
      }
      this.fireTableDataChanged();
    }
  }

  public int add(Collection aValues)
  {
    // The size must equal the column count, so 2 values for 3 columns returns -1 before any type
    // check.
    if (aValues == null || aValues.size() != this.getColumnCount()) return -1;
    if (ObjectHelper.isArray(aValues)) return add(aValues.toArray());
    else if (ObjectHelper.isList(aValues)) return add((List)aValues);
    return -1;
  }

  public String toHTML()
  {
    return TableHelper.toHTML(this);
  }

  public String toCSV()
  {
    return CSVHelper.getCSVTableHeader(this) + CSVHelper.getCSVTableData(this);
  }

  public String toXML()
  {
    StringBuffer ret = new StringBuffer(XMLHelper.openXML("table"));
    for (int row = 0; row < getRowCount(); row++)
    {
      ret.append(XMLHelper.openXML("row"));
      for (int col = 0; col < getColumnCount(); col++)
      {
        ret.append(XMLHelper.asXML(getColumnName(col), getValueAt(row, col)));
      }
      ret.append(XMLHelper.closeXML("row"));
    }
    return ret.append(XMLHelper.closeXML("table")).toString();
  }

  public void print(DosScreen out)
  {
    TableHelper.toScreen(this, out);
  }

  public void clear()
  {
    int count = getRowCount();
    // Listeners are told about the deletion while the old rows are still in place, and only then
    // is data emptied.
    if (count > 0) fireTableRowsDeleted(0, count - 1);
    data = new Object[0][0];
  }

  public void setHeader(String[] aHeader)
  {
    if (aHeader == null) return;
    header = aHeader;
  }

  public List getHeader()
  {
    return Arrays.asList(header);
  }

  public int add(List row)
  {
    if (row == null || row.size() != this.getColumnCount()) return -1;
    return add(row.toArray());
  }

  public int add(Object[] row)
  {
    if (row != null)
    {
      int count = getRowCount();
      // The old row references are copied over the freshly allocated inner arrays, and the new row
      // is stored without a length check. For example, with 2 rows the new row lands at index 2,
      // and 2 is returned.
      Object help[][] = new Object[count + 1][getColumnCount()];

      System.arraycopy(data, 0, help, 0, count);
      help[count] = row;

      data = help;
      fireTableRowsInserted(count, count);
      return this.getRowCount() - 1;
    }
    return -1;
  }

  public List getRow(int row)
  {
    List ret = null;
    int count = getColumnCount();
    ret = new ArrayList(count);
    for(int i = 0; i < count; i++)
    {
      ret.add(getValueAt(row, i));
    }
    return ret;
  }

  public Object[] getRecord(int rowIndex)
  {
    return data[rowIndex];
  }

  public int remove(int rowIndex)
  {
    int len         = data.length;
    Object help[][] = new Object[len - 1][header.length];

    // The two copies skip rowIndex. For example, removing row 1 of 4 copies row 0, then rows 2 and
    // 3 into slots 1 and 2.
    System.arraycopy(data, 0, help, 0, rowIndex);
    System.arraycopy(data, rowIndex + 1, help, rowIndex, len - rowIndex - 1);

    data = help;
    fireTableRowsDeleted(rowIndex, rowIndex);
    len = data.length;
    if (len > 0)
    {
      // The result is the row to select next: the same index if a row now sits there, otherwise
      // the one before. For example, removing row 2 of 3 returns 1, and removing the only row
      // returns -1.
      return (len > rowIndex) ? rowIndex : rowIndex - 1;
    }
    return -1;
  }

  public void setAscending(boolean anAsc)
  {
    reverse = !anAsc;
    // the next sort takes this direction, whatever column was sorted last
    lastSorted = -1;
  }

  public void sort(int aColumn)
  {
    if (data.length <= 0) return;
    // Sorting the column sorted last flips the direction, any other column sorts with reverse
    // false, and the first sort after setAscending keeps the direction set there.
    reverse = (lastSorted == aColumn) ? !reverse : (lastSorted == -1 && reverse);
    lastSorted = aColumn;
    TableHelper.sort(this, aColumn, reverse);
    fireTableDataChanged();
  }

  public String getColumnName(int column)
  {
    // String.valueOf turns a null header entry into the text "null" instead of throwing.
    return String.valueOf(header[column]);
  }

  public int getColumnCount()
  {
    return header.length;
  }

  public int getRowCount()
  {
    return data.length;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return data[rowIndex][columnIndex];
  }
}
