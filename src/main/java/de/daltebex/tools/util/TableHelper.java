package de.daltebex.tools.util;

import de.daltebex.tools.gui.Colors;
import de.daltebex.tools.html.HTMLHelper;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.table.MyAbstractTable;
import de.daltebex.tools.table.MyTable;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Hilfsklasse für generische Operationen auf Tabellen
 */

public abstract class TableHelper
{
	/**
	 * Only static members; the private constructor blocks instances and any subclass outside this
	 * class.
	 */
	private TableHelper()
	{
	};
	
	/**
	 * Upper row limit for sorting tables whose model is not an IMyTableModel. It is public and
	 * writable at runtime.
	 */
	public static int MAX_SORTABLE_ROW_COUNT = 5000;
	
	public static Color getHeaderForeground()
	{
		return Color.WHITE;
	}

	public static Color getHeaderBackground()
	{
       return Colors.get(Colors.DESKTOP_WIN2000);
	}

	public static Color getCellForeground()
	{
		return Color.BLACK;
	}

	public static Color getCellBackground()
	{
       return Colors.get(Colors.ORANGE);
	}

	public static Color getSelectedForeground()
	{
		return Color.WHITE;
	}
    
	public static Color getSelectedBackground()
	{
		return Color.BLUE;
	}
	
	/**
	 * Gibt die übergebene Tabelle auf den übergebenen Stream aus.<p>
	 * 
	 * Die Daten werden ohne Spaltenaufspaltung mit Record-Trenner geschrieben.
	 * 
	 * @param model Tabelle
	 * @param out Stream
	 */
	public static void toScreen(IMyTableModel model, DosScreen out)
	{
		// Anzahl der Zeilen und Spalten
		int rows = model.getRowCount();
		int count = model.getColumnCount();
		
		// Spaltenname vorbereiten
		ArrayList header = new ArrayList(count);
		for(int i=0; i < count;i++)
		{
			header.add(model.getColumnName(i));
		}
		
		// Breite und Ausgabeformat der Spalten ermitteln
		int[] sizes = getSizeInfos(header);
		for(int i=0; i < rows;i++)
		{
			// The same array is widened in place, so after the loop each entry holds the longest
			// trimmed text of the header and all records in that column. A record with more
			// entries than header columns runs past the array.
			sizes = getSizeInfos(model.getRecord(i),sizes);
		}
		
		// Ausgabe der Kopfzeile
		print(out,header,sizes);

		// Linie
		out.print(getHeaderSeparator(sizes));
		out.println();		
		
		// Ausgabe der Datenzeilen
		for(int i=0;i < rows;i++)
		{
			print(out,model.getRecord(i),sizes);
		}
		out.println();
	}

	// Gibt Daten auf dem Stream aus, spaltenweise mit den übergebenen Maximalbreiten
	private static void print(DosScreen out,List values, int[] sizes)
	{
		int j = values.size();
		for(int i=0;i < j;i++)
		{
			String value = format(String.valueOf(values.get(i)),sizes[i]);
			out.print(value);
		}
		out.println();
	}
	
	// Gibt Daten auf dem Stream aus, spaltenweise mit den übergebenen Maximalbreiten
	private static void print(DosScreen out,Object[] row, int[] sizes)
	{
		int j = row.length;
		for(int i=0;i < j;i++)
		{
			String value = format(String.valueOf(row[i]),sizes[i]);
			out.print(value);
		}
		out.println();
	}

	/*
	 * Formatiert einen String auf die übergebene Länge
	 */
	private static String format(String value,int len)
	{
		// String.valueOf turns a null cell into the text "null", so that text, in any case, prints
		// as an empty cell.
		if((value == null) || ("null".equalsIgnoreCase(value)))
		{
			value = "";
		}
		
		// One extra position so each column ends in a blank, matching the blank getHeaderSeparator
		// appends after each dash run; a width of 5 takes 6 characters.
		return Formatter.alignWithBlank(value.trim(),len+1,HTMLHelper.ALIGN_LEFT);
	}

	/*
	 * Bestimmt für alle Spalten die entsprechenden Breiten für den Übergebenen Record
	 */
	private static int[] getSizeInfos(List list)
	{
		// A null record yields a single zero width.
		if(list == null) 
		{
			return new int[1];
		}
		
		int[] sizes = new int[list.size()];
		int j = list.size();
		int len;
		
		for(int i=0;i < j;i++)
		{
			// Lengths are taken after trim, the same way format trims before aligning.
			len = String.valueOf(list.get(i)).trim().length();
			if(sizes[i] < len)
			{
				sizes[i] = len;
			}
		}
		return sizes;
	}

	/*
	 * Bestimmt für alle Spalten die entsprechenden Breiten für den Übergebenen Record
	 */
	private static int[] getSizeInfos(Object[] row, int[] sizes)
	{
		if(row == null) return new int[1];
		
		int j = row.length;
		int len;
		
		for(int i=0;i < j;i++)
		{
			len = String.valueOf(row[i]).trim().length();
			if(sizes[i] < len)
			{
				sizes[i] = len;
			}
		}
		return sizes;
	}

	/*
	 * Bestimmt den Header-Separator für den übergebenen Record
	 */
	private static String getHeaderSeparator(int[] sizes)
	{
		StringBuffer buf = new StringBuffer(80);
		int j = sizes.length;
		
		for(int i=0;i < j;i++)
		{
			int size = sizes[i];
			buf.append(getColumnSeparator(size));
			buf.append(' ');
		}
		return buf.toString();
	}
	/*
	 * Bestimmt den Separator für die übergebene Spalte
	 */
	private static String getColumnSeparator(int size)
	{
		char[] line = new char[size];
		
		int j = line.length;
		for(int i=0;i < j;i++)
		{
			line[i] = '-';
		}
		return new String(line);
	}
	
	
	/**
	 * Liefert den Index der Zeile, in der sich das erste der angegebenen Spalte
	 * mit dem angegebenen Zeichen befindet
	 *
	 * @param model
	 * @param column
	 * @param begin Anfangszeichen des Wertes in der Spalte
	 */

	public static int getRow(TableModel model, int column, char begin)
	{
		// Only column indexes past the end are rejected here.
		if (column > model.getColumnCount() - 1)
		{
			return -1;
		}

		int rows = model.getRowCount();
		if (rows == 0)
		{
			return -1;
		}

		for (int i = 0; i < rows; i++)
		{
			Object value = model.getValueAt(i, column);
			if (value == null)
			{
				continue;
			}

			if (value.toString().trim().length() == 0)
			{
				continue;
			}
			else
			{
				// The text is lowercased before comparing, so begin only matches when given in
				// lower case. Leading blanks are not removed here, so a value starting with a
				// blank never matches a letter.
				if (value.toString().toLowerCase().charAt(0) == begin)
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Liefert den Index der Zeile, in der sich das erste der angegebenen Spalte
	 * mit dem angegebenen Wert befindet
	 *
	 * @param model
	 * @param column
	 * @param value zu suchender Wert 
	 */

	public static int getRow(TableModel model, int column, Object value)
	{
		if (column > model.getColumnCount() - 1)
		{
			return -1;
		}
        try{
            // Both the searched value and the cells must be Comparable. A failed cast, here or
            // inside compareTo, ends the search with -1; an empty cell is skipped.
            Comparable comp = (Comparable)value;
          
            int count = model.getRowCount();
            for(int row = 0; row < count; row++)
            {
                Comparable c = (Comparable)model.getValueAt(row,column);
                if(c != null && c.compareTo(comp) == 0)
                {
                    return row;
                }
            }
        }
        catch(ClassCastException e){}
		return -1;
	}

    /**
     * convenience method: see public static int getRow(final TableModel model, final int column, final char begin)
     * @param table
     * @param column
     * @param begin Anfangszeichen des Wertes in der Spalte
     */
    public static int getRow(final MyTable table, final int column, final char begin)
    {
        return getRow(table.getModel(),column,begin);
    }

    /**
     * convenience method: see public static int getRow(final TableModel model, final int column, final char begin)
     * @param model
     * @param column
     * @param begin Anfangszeichen des Wertes in der Spalte
     */
    public static int getRow(final IMyTableModel model, final int column, final char begin)
    {
        // Same search as the TableModel variant, for IMyTableModel models.
        if (column > model.getColumnCount() - 1)
        {
            return -1;
        }

        int rows = model.getRowCount();
        if (rows == 0)
        {
            return -1;
        }

        for (int i = 0; i < rows; i++)
        {
            Object value = model.getValueAt(i, column);
            if (value == null)
            {
                continue;
            }

            if (value.toString().trim().length() == 0)
            {
                continue;
            }
            else
            {
                if (value.toString().toLowerCase().charAt(0) == begin)
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * convenience method: see public static int getRow(final TableModel model, final int column, final Object value)
     * @param table
     * @param column
     * @param value zu suchender Wert
     */
    
    public static int getRow(final MyTable table, final int column, final Object value)
    {
        return getRow(table.getModel(),column,value);
    }

    /**
     * convenience method: see public static int getRow(final IMyTableModel model, final int column, final char begin)
     * @param table
     * @param column
     * @param begin Anfangszeichen des Wertes in der Spalte
     */
    public static int getRow(final MyAbstractTable table, final int column, final char begin)
    {
        // The model must be an IMyTableModel, otherwise the cast throws ClassCastException.
        return getRow((IMyTableModel)table.getModel(), column, begin);
    }

    
    /**
	 * Sortiert die Daten des Models nach der angegebenen Spalte.
	 * Spalten mit Zeilennummern werden nicht sortiert.
	 *
	 * @param model
	 * @param column
	 * @param reverse absteigend sortieren
	 */

    public static void sort(IMyTableModel model, int column, boolean reverse){
        if(model == null || model.isEmpty())
            return;
        
        if (column > model.getColumnCount() -1){
            return;
        }
        
        // Only the first row is inspected. If it holds a RowNum, the column is taken as the row
        // number column and left unsorted.
        Object value = model.getValueAt(0, column);
        if(value != null){
            Class c = value.getClass(); 
            if(c == RowNum.class)
        		return;
        }
        
        List data = (List)model.getData();
        Comparator comp = null;
        
        if(data.size() > 0){
            boolean toSort = true;
            // The first element decides the comparator for all rows. Rows that are neither arrays
            // nor lists leave the data unsorted.
            Object obj = data.get(0);

            if(obj.getClass().isArray()){
                comp = ComparatorFactory.getArrayComparator(column,reverse);
            }
            else if(obj instanceof List){
                comp = ComparatorFactory.getListComparator(column,reverse);
            }
            else {
                toSort = false;
            }
            
            if(toSort){
                // The list from getData is sorted in place, then handed back so the model can
                // react. Collections.sort is stable, so equal keys keep their previous order.
                Collections.sort(data,comp);
                model.setData(data);
            }
        }
    }
    
    public static void sort(MyTable table, int column, boolean reverse){
        // The cast selects the JTable overload, which also handles models that are not
        // IMyTableModel.
        sort((JTable)table,column,reverse);
    }

    public static void sort(MyAbstractTable table, int column, boolean reverse){
        if(table.getModel() instanceof IMyTableModel){
            sort((IMyTableModel)table.getModel(),column,reverse);
        }
        else{
            sort(table.getModel(),column,reverse);
        }
    }
    
    public static void sort(JTable table, int column, boolean reverse){
        TableModel model = table.getModel();
        if(model instanceof IMyTableModel){
            sort((IMyTableModel)table.getModel(),column,reverse);
        }
        else{
            // Empty tables and tables above MAX_SORTABLE_ROW_COUNT are left as they are, because
            // the generic sort copies every cell twice.
            if(table.getRowCount() <= 0 || table.getRowCount() > MAX_SORTABLE_ROW_COUNT)
                return;
            
            int row = table.getSelectedRow();

            if(row == -1) row = 0;
            
            // The selected row is remembered by the text of its first column and searched for
            // after sorting. If no row matches, the old index is selected again. Without a
            // selection row 0 is used, so a row is always selected afterwards.
            Object entry = table.getValueAt(row,0);
            sort(model,column,reverse);
            if(entry != null){
                Object current = null;
                int count = table.getRowCount();
                for(int i = 0; i < count; i++){
                    current = table.getValueAt(i,0);
                    if(current != null &&
                       entry.toString().equals(current.toString())){
                        row = i;
                        break;
                    }
                }
            }

            table.setRowSelectionInterval(row,row);
        }
    }
    
    
    /**
     * Copies all cells into a matrix, sorts it and writes every cell back through setValueAt, so
     * the model must accept writes to all cells. Arrays.sort on objects is stable.
     */
    private static void sort(TableModel model, int column, boolean reverse){
        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();
        
        Object[][] records = new Object[rowCount][colCount];
        
        for(int row = 0; row < rowCount; row++){
            for(int col = 0; col < colCount; col++){
                records[row][col] = model.getValueAt(row,col);
            }
        }
        
        Arrays.sort(records,ComparatorFactory.getArrayComparator(column,reverse));
        
        for(int row = 0; row < rowCount; row++){
            for(int col = 0; col < colCount; col++){
                model.setValueAt(records[row][col],row,col);
            }
        }
    }
        
		/**
    	 * Liefert die Klasse der Daten in der angegeben Spalte,
         * ermittelt aus dem ersten Wert ungleich null; sonst String.
         *
    	 * @param table
    	 * @param column
         * 
    	 */

        public static Class getColumnClass(final JTable table, final int column){
            return getColumnClass(table.getModel(),column);
        }
        
        /**
         * The first non-null value in the column decides the class. An empty model, a column past
         * the end or a column of nulls yields String.
         */
        public static Class getColumnClass(final TableModel model, final int column)
		{
            Object value = null;
			int rows = model.getRowCount();
            int cols = model.getColumnCount();

            if(rows > 0 && column < cols){
                for(int i = 0; i < rows; i++){
                    value = model.getValueAt(i,column);
                    if(value != null){
                        return value.getClass();
                    }
                }
            }
            
            return String.class;
		}
        
        
        public static String toHTML(IMyTableModel model){
            return toHTML(model, null);
        }
        
        
        public static String toHTML(TableModel model, String comment){
            return toHTML(model,-1,comment);
        }
        
        public static String toHTML(TableModel model, int width, String comment){
            StringBuffer buf = null;

            // A width of zero or less opens the table without a width.
            if(width <= 0)
                buf = new StringBuffer(HTMLHelper.openTable());
            else 
                buf = new StringBuffer(HTMLHelper.openTable(width));
            
            if(comment != null){
                buf.append(getCaption(width,comment));
            }
            
            ArrayList header = new ArrayList();
            int count = model.getColumnCount();
            for(int i=0;i < count;i++)
            {
                header.add(model.getColumnName(i));
            }
            
            buf.append(HTMLHelper.tableHeader(header));
            buf.append(HTMLHelper.tableData(model,false));
            buf.append(HTMLHelper.closeTable());
            
            return buf.toString();
        }
        
		private static String getCaption(int width, String comment)
		{
			return HTMLHelper.getCaption(width,comment,HTMLHelper.COLOR_BLACK,HTMLHelper.COLOR_WHITE);
		}

		/**
		 * Created once when the class loads. mkdir makes only the last directory and its result is
		 * ignored; if it fails, toHTMLFile throws when opening the file.
		 */
		static File dir = new File(System.getProperty("user.home")+"/html/");
		/**
		 * Day digits come before month digits. Names have one-second resolution, so two exports in
		 * the same second get the same name and the later one overwrites the earlier.
		 */
		static SimpleDateFormat df = new SimpleDateFormat("yyyyddMMHHmmss");
		
		
		static {
			if(!dir.exists()){
				dir.mkdir();
			}
		}
		
		public static String toHTMLFile(TableModel model)
		   		throws IOException
		{
		   return toHTMLFile(model,df.format(new Date()));
		}

		public static String toHTMLFile(TableModel model, String fileName)
		   throws IOException
		{
			// The name is uppercased and wrapped as TBL_MODEL_<NAME>.HTML inside dir.
			return toHTMLFile(model,new File(dir,"/TBL_MODEL_"+fileName.toUpperCase()+".HTML"),null);
		}

		public static String toHTMLFile(TableModel model, File out, String comment)
		   throws IOException
		{
			// An existing file is overwritten. Returns the absolute path of the written file.
			try (FileWriter writer = new FileWriter(out))
			{
				writer.write(HTMLHelper.open());
				writer.write(HTMLHelper.getPageHeader("Generated Table Data: "+out.getName()));
				writer.write(HTMLHelper.openBody("white"));

				writer.write(toHTML(model,comment));

				writer.write(HTMLHelper.closeBody());
				writer.write(HTMLHelper.close());
				
				writer.flush();
			}
		
			return out.getAbsolutePath();
		}
}
