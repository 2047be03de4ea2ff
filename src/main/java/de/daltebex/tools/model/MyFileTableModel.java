/*
 * Lists the visible regular files of one directory as table rows with name, size, modification
 * date, an attribute string and the parent directory path. The constructor scans the start
 * directory once; add and remove then change single rows, and remove finds a row by matching the
 * name and parent columns, so those two columns together identify a file. Column names, count and
 * classes come from fixed static arrays indexed by column.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.util.DateHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class MyFileTableModel
    extends MyArrayTableModel
{
    /**
     * Size is typed Long so a JTable can treat the column as numeric.
     */
    private static Class[] types = new Class[] {String.class,
                                                Long.class,
                                                String.class,
                                                String.class,
                                                String.class};
    private static String[] label =  new String[] {"Name", "Byte", "Datum", "Attr", "Verzeichnis"};

    public MyFileTableModel()
    {
        // With no start directory the scan returns at once and the table stays empty.
        this(null);
    }


    public MyFileTableModel(File start)
    {
        super(label);
        scan(start);
    }


    public Class getColumnClass(int col)
    {
        return types[col];
    }


    public void add(File file)
    {
        add(getRow(file));
    }


    public void remove(File file)
    {
        int row = findRow(file);

        if (row == -1)
        {
            return;
        }

        remove(row);
    }


    public String getColumnName(int columnIndex)
    {
        return label[columnIndex];
    }


    public int getColumnCount()
    {
        return label.length;
    }


    private void scan(File file)
    {
        if (file == null || !file.exists() || !file.isDirectory())
        {
            return;
        }

        clear();
        File[] files = file.listFiles(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                File f = new File(dir, name);
                // Directories and hidden files are filtered out here, so a scan never adds a "d"
                // row.
                return !f.isHidden() & f.isFile();
            }
        });

        // null when the directory cannot be listed, e.g. without read permission
        if (files == null) return;
        for (int i = 0, count = files.length; i < count; i++)
        {
            add(files[i]);
        }

        // Rows are ordered by the name column once all files are added.
        sort(0);
    }


    private int findRow(File file)
    {
        int row     = -1;
        int count   = getRowCount();

        // Linear scan that stops at the first matching row; -1 means no row holds the file.
        for (int i = 0; i < count; i++)
        {
            if (isEquals(file, i))
            {
                row = i;
                break;
            }
        }

        return row;
    }


    private boolean isEquals(File file, int row)
    {
        String name = (String)getValueAt(row, 0);
        String path = (String)getValueAt(row, 4);
        
        return name.equals(file.getName()) & path.equals(file.getParent()); 
    }
    
  
    private List<Object> getRow(File file)
    {
        StringBuffer buf    = new StringBuffer();
        // Four flags in fixed places: for example a readable, writable regular file gives "-rw--",
        // and the last two places are always "--".
        buf.append(file.isDirectory() ? "d" : "-");
        buf.append(file.canRead() ? "r" : "-");
        buf.append(file.canWrite() ? "w" : "-");
        buf.append("--");

        List<Object> list   = new ArrayList<Object>();
        list.add(file.getName());
        list.add(new Long(file.length()));
        list.add(DateHelper.format(file.lastModified()));
        list.add(buf.toString());
        // Stores the parent path string, which isEquals later compares with file.getParent().
        list.add(file.getParent());

        return list;
    }
}
