/*
 * Turns a collection of objects of one class into a table, with a column per field and a row per
 * object as reported by ClassAnalyzer. init checks the input in order: non-empty, all of one
 * class, then analyzable; any failure replaces the data with a single cell holding an error
 * message under the default one-column header. Rows live in a two-dimensional array that addRow
 * grows by one row at a time, and only Boolean columns can be edited.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.util.TableHelper;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class MyGenericTableModel
    extends AbstractTableModel
{
    public MyGenericTableModel(Collection values)
    {
        super();
        init(values);
    }


    public void addRow(Object obj)
    {
        // Each call copies all row references into an array one row longer, so building n rows
        // this way copies about n squared over two references.
        data                = expand();
        int newIndex        = data.length - 1;
        // The new row is whatever values the analyzer yields; its length is not checked against
        // the header.
        data[newIndex]      = getRow(new ClassAnalyzer(obj));
        
        fireTableRowsInserted(newIndex, newIndex);
    }


    public int getRowCount()
    {
        return data != null ? data.length : 0;
    }


    public int getColumnCount()
    {
        // Before init succeeds this is the default header's single column.
        return header.length;
    }


    public Object getValueAt(int row, int col)
    {
        if (outOfRange(row, col))
        {
            return null;
        }

        return data[row][col];
    }

	
    public void setValueAt(Object aValue, int row, int col)
    {
		if (outOfRange(row, col))
		{
			return;				
		}
		
        // Writes without firing a change event.
        data[row][col] = aValue;
    }
    
	
    public Class getColumnClass(int col)
    {
        return TableHelper.getColumnClass(this, col); 
    }
    
    
    public boolean isCellEditable(int row, int col)
    {
        if (Boolean.class == getColumnClass(col))
        {
            return true;
        }
        
        return false;
    }


    public String getColumnName(int col)
    {
        return header[col];
    }


    public int findColumn(String name)
    {
        int count       = getColumnCount();

        for (int i = 0; i < count; i++)
        {
            // Exact, case-sensitive match; -1 when no column has the name.
            if (name.equals(getColumnName(i)))
            {
                return i;
            }
        }

        return -1;
    }


    public Class getObjectClass()
    {
        return clazz;
    }


    private final boolean outOfRange(int row, int col)
    {
        // Only upper bounds are checked, against the row count and the width of the first row.
        if (row >= data.length || col >= data[0].length)
        {
            return true;
        }
        
        return false;
    }


    private final void init(Collection values)
    {
        if (values == null || values.isEmpty())
        {
            error("Es wurden keine Objekte \ufffdbergeben");
            return;
        }

        if (!validate(values))
        {
            error("Die \ufffdbergebenen Objekte waren nicht vom selben Datentyp");
            return;
        }

        Iterator iter       = values.iterator();
        // The header comes from the first object only; validate has already ensured the others
        // share its class.
        ClassAnalyzer obj   = new ClassAnalyzer(iter.next());

        if (obj.isVisitable())
        {
            header = obj.getFields();
            fill(values);
        }
        else
        {
            error("Die Objektklasse war vermutlich nicht public oder statisch");
        }
    }

    
    // all objects must share the class of the first one
    private final boolean validate(Collection values)
    {
        Iterator iter   = values.iterator();
        Class cl        = null;
        
        while (iter.hasNext())
        {
            cl = iter.next().getClass();
            
            // Once set, clazz stays fixed, so the first element's class is the reference for all
            // others; classes are compared by identity, so a subclass instance fails validation.
            if (clazz == null)
            {
                clazz = cl;
            }
            
            if (cl != clazz)
            {
                return false;
            }
        }
        
        return true;
    }


    private final void fill(Collection values)
    {
        Iterator iter   = values.iterator();
        Object obj      = null;

        while (iter.hasNext())
        {
            obj = iter.next();

            if (data == null)
            {
                // The placeholder row is replaced at once by the real row array; only the first
                // object takes this path, later ones go through addRow.
                data        = new Object[1][1];
                data[0]     = getRow(new ClassAnalyzer(obj));
            }
            else
            {
                addRow(obj);
            }
        }
    }


    private final Object[][] expand()
    {
        Object[][] array    = new Object[data.length + 1][data[0].length];
        int len             = data.length;

        for (int i = 0; i < len; i++)
        {
            array[i] = data[i];
        }

        return array;
    }


    private final Object[] getRow(ClassAnalyzer obj)
    {
        return obj.getValues();
    }


    private final void error(String msg)
    {
        data    = new Object[1][1];
        // Gives one row with one cell, matching the default one-column header.
        data[0] = new String[]{msg};
    }


    private Class clazz                     = null;
    private Object[][] data                 = null;
    private String[] header                 = {"Fehler im Datenmodell"};
}
