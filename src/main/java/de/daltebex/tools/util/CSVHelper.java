/*
 * Turns a Swing TableModel into semicolon-separated text and writes it to a file. toCSV writes an
 * optional remark and a blank line, then the header line from getCSVTableHeader, then one line per
 * row from getCSVTableData. Both builders leave out any column whose cell holds a RowNum. The
 * header decides this from the value in row 0. Numbers and dates are formatted with default-locale
 * formats kept in static fields that every call shares.
 */
package de.daltebex.tools.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.table.TableModel;

public abstract class CSVHelper 
{
  private CSVHelper() 
  {
  }
  private static NumberFormat nfNum = NumberFormat.getNumberInstance();
  private static NumberFormat nfInt = NumberFormat.getIntegerInstance();
  private static DateFormat dfLocal = DateFormat.getDateInstance(DateFormat.MEDIUM);
  
  public static String getCSVTableHeader(TableModel model) 
  {
     int cols = model.getColumnCount();    
     StringBuffer buf = new StringBuffer(512);
     for (int j = 0; j < cols; j++) 
     {
       // The separator is left out while nothing has been written yet, so a skipped leading RowNum
       // column does not start the header with ';'.
       if (j > 0 && buf.length() > 0) 
       {
         buf.append(';');
       }
       // The column's kind is judged only from its value in row 0. With no rows, every column name
       // is written.
       Object header = model.getRowCount() > 0 ? model.getValueAt(0, j) : null;
       // row number columns are not exported
       if (header == null || header.getClass() != RowNum.class) 
        buf.append(model.getColumnName(j));
     }
     return buf.toString()+'\n';
  }
  
  public static String getCSVTableData(TableModel model) 
  {
    int cols = model.getColumnCount();    
    int rows = model.getRowCount();
    StringBuffer buf = new StringBuffer(8192);
    StringBuffer row = new StringBuffer(512);
    for (int i = 0; i < rows; i++) 
    {
      // One row buffer is reused and emptied before each row, so no text from the previous row
      // remains.
      row.delete(0,row.length());
      for (int j = 0; j < cols; j++) 
      {
        // Only a skipped leading RowNum column leaves the separator out; an empty cell keeps it.
        if (j > 0 && (row.length() > 0 || !(model.getValueAt(i, j - 1) instanceof RowNum))) 
        {
          row.append(';');
        }
        Object element = model.getValueAt(i, j);
        if (null == element) row.append("");
        else 
        {
          Class theClazz = element.getClass();
          if (theClazz != RowNum.class) 
          {
            if (ObjectHelper.isNumeric(element)) 
            {
              // A value whose text has no '.' uses the integer format. For example, 42 is written
              // as 42, while 3.5 goes through the general number format. Both use the default
              // locale's grouping and decimal signs.
              if (element.toString().indexOf('.') == -1) 
                row.append(nfInt.format(element));
              else 
                row.append(nfNum.format(element));
            }
            else if (ObjectHelper.isDate(element)) 
            {
              // Dates are written in the default locale's medium date style, not in any fixed
              // pattern.
              row.append(dfLocal.format((Date) element));
            }
            // a ';' or line break in the text is kept inside quotes, inner quotes doubled
            else if (element.toString().trim().matches("(?s).*[;\\r\\n].*"))
              row.append('"').append(element.toString().trim().replace("\"", "\"\"")).append('"');
            else 
              row.append(element.toString().trim());
          }
        }
      }
      buf.append(row.toString()).append('\n');
    }
    return buf.toString();
  }
  
  public static void toCSV(TableModel model, File file) throws IOException 
  {
    toCSV(model, file, null);
  }
  
  public static void toCSV(TableModel model, File file, String remark) throws IOException 
  {
    // try-with-resources closes the writer even when a write throws. FileWriter replaces any
    // existing file and encodes in the platform default charset.
    try (FileWriter out = new FileWriter(file))
    {
      // A remark, when given, is followed by an empty line before the header.
      if (!StringHelper.isNullOrEmpty(remark)) 
        out.write(remark+"\n\n");
      
      out.write(getCSVTableHeader(model));
      out.write(getCSVTableData(model));
      out.flush();
    }
  }
}
