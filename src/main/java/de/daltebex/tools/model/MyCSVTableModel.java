/*
 * Loads a semicolon-separated text file into a Swing table model and renders that model as an HTML
 * table. The constructor reads the file once: the first non-blank line creates the columns and
 * every later line is added as a row, so the model is full before toHTML or a JTable reads it.
 * toHTML walks the model's own column names and cell values, so rows added or edited later also
 * appear in its output. main ties both uses together by writing the HTML to the user's home
 * directory and showing the same model in a window.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.util.FileTool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public final class MyCSVTableModel
    extends DefaultTableModel
{
    public static final void main(String[] args)
    {
        // Fallback path, used only when no argument is given; the first argument replaces it.
        String fileName = "C:/java/projects/tools/testdata/testdata.csv";

        if (args.length > 0)
        {
            fileName = args[0];
        }

        MyCSVTableModel model = new MyCSVTableModel(new File(fileName));
        // The HTML is written before the window opens, so it reflects the file as read, not edits
        // made later in the table.
        toHTMLFile(model);
        JFrame frame        = new JFrame("Test CSV-TableModel");
        Container root      = frame.getContentPane();
        root.setLayout(new BorderLayout(5,5));
        JScrollPane pane = GUITool.getJScrollPane(new JTable(model));
        root.add(pane, BorderLayout.CENTER);

        finish(frame);
    }

    private static final void toHTMLFile(MyCSVTableModel model)
    {
        // A missing user.home becomes the text "null" instead of throwing. The output file is
        // overwritten on every run.
        String fileName     = System.getProperty("user.home") + "/CSV_TABLE_MODEL.html";
        try (FileWriter writer = new FileWriter(new File(fileName)))
        {
            writer.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
            writer.write("<html>\n<body bgcolor=\"white\">");
            writer.write(model.toHTML());
            writer.write("</body>\n</html>\n");
            writer.flush();
        }
        catch (IOException e)
        {
            // A write failure is printed and swallowed, so the window still opens.
            e.printStackTrace();
        }
    }


    private static final void finish(JFrame frame)
    {
        // Closing the window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setLocation(50,  50);
        // Runs after pack, so this fixed 400 by 400 size replaces the packed size.
        frame.setSize(400,400);
        frame.setVisible(true);
    }


    /**
     * This separator is used for both header and data lines.
     */
    public static final char                        DELIM = ';';


    public MyCSVTableModel(File csvFile)
    {
        super();
        // Read errors are printed inside read, so a missing file yields an empty model rather than
        // an exception.
        read(csvFile);
    }


    public final String toHTML()
    {
        StringBuffer buf    = new StringBuffer(8192);

        buf.append("<table border=\"1\">\n");
        buf.append(getTableHeader());
        buf.append(getData());
        buf.append("</table>\n");

        return buf.toString();
    }


    private final String getTableHeader()
    {
        StringBuffer buf    = new StringBuffer("<tr>");
        int count           = getColumnCount();
        int col             = 0;

        for (;col < count; col++)
        {
            // Column names are upper-cased only in the HTML header; getColumnName still returns
            // the name as read.
            buf.append(headerEntry(getColumnName(col)));
        }

        buf.append("</tr>\n");

        return buf.toString();
    }


    private final String headerEntry(String value)
    {
        StringBuffer buf = new StringBuffer("<th align=\"center\">");
        buf.append(value != null ? value.toUpperCase() : "");
        buf.append("</th>");

        return buf.toString();
    }


    private final String getData()
    {
        int rows            = getRowCount();
        int columns         = getColumnCount();
        StringBuffer buf    = new StringBuffer(512);
        Object[] row        = null;
        int i               = 0;
        int j               = 0;

        for (; i < rows; i++)
        {
            row = new Object[columns];

            for (j = 0; j < columns; j++)
            {
                // Cells are read through getValueAt, so the output shows the model's current
                // values, including later edits.
                row[j] = getValueAt(i, j);
            }

            buf.append(getRow(row));
        }

        return buf.toString();
    }


    private final String getRow(Object[] row)
    {
        StringBuffer buf    = new StringBuffer("<tr>");
        int len             = row.length;
        int i               = 0;

        for (; i < len; i++)
        {
            buf.append(getColumn(row[i]));
        }

        buf.append("</tr>\n");

        return buf.toString();
    }


    private final String getColumn(Object value)
    {
        StringBuffer buf    = new StringBuffer("<td>");
        // Null cells, such as the padding of a short row, become empty cells.
        buf.append(value != null ? value.toString() : "");
        buf.append("</td>");

        return buf.toString();
    }


    private void read(File file)
    {
        String line             = null;

        try (BufferedReader reader = new BufferedReader(new FileReader(file)))
        {
            // The first non-blank line becomes the header, because nextLine skips blank lines
            // before it. A file without one gives an empty model.
            line    = FileTool.nextLine(reader);
            if (line != null) createHeader(line);

            while ((line = FileTool.nextLine(reader)) != null)
            {
                addLine(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    private void addLine(String line)
    {
        // split keeps the empty field between two separators, so later values keep their columns
        String[] tokens             = line.split(String.valueOf(DELIM), -1);
        int count                   = tokens.length;
        Object[] data               = new Object[count];
        int i                       = 0;

        for (; i < count ; i++)
        {
            data[i] = tokens[i];
        }

        // DefaultTableModel fits each added row to the current column count, so a line "1;2" under
        // the header "a;b;c" gets a null third cell, and fields beyond the header are dropped.
        addRow(data);
    }


    private void createHeader(String line)
    {
        // A limit of -1 keeps trailing empty names too, so "a;b;" makes three columns, the last
        // one with an empty name.
        String[] tokens = line.split(String.valueOf(DELIM), -1);

        for (int i = 0; i < tokens.length; i++)
        {
            addColumn(tokens[i]);
        }
    }
}
