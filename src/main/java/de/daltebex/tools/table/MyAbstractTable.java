package de.daltebex.tools.table;

import de.daltebex.tools.html.HTMLHelper;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.util.TableHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Abstract Table.
 * 
 */
public abstract class MyAbstractTable extends JTable
{
    /**
     * Eigener Fenster und Dialog (die Aufrufer sind) werden in Variable owner speichern,
     * so dass die Tabelle wissen kann, was die Aufrufer sind.
     */
    private Window owner = null;

    /** Zeigt die zuletzt selektierte Zeile. */
    private Object lastSelected = null;

    /**
     * Kept beside JTable's own model reference so the IMyTableModel operations (add, remove, sort,
     * clear) work without casting. setTableModel replaces both together.
     */
    private IMyTableModel model = null;

    /** Anzeige der Tabellen-Daten eines Satzes als n x 2 - Tabelle */
    private TableRecordView dialog = null;


    /** Interne Listner implementieren */

    private KeyAdapter searchKeyListener = new KeyAdapter()
    {
        public void keyPressed(KeyEvent e)
        {
            // Type-ahead: a letter key jumps to the next row whose value in the selected column
            // starts with that letter.
            searchRow(e);
        }
    };

    private MouseAdapter recordViewAdapter = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            // A double click on a cell opens the record view of the selected row.
            // removeRecordViewAdapter turns this off.
            if (e.getClickCount() == 2)
            {
                showTableRecordView();
            }
        }
    };


    /** Konstruktoren */

    /**
     * Konstruktor f?r dem eigenen Fenster.
     * 
     * @param model
     */
    protected MyAbstractTable(final IMyTableModel model)
    {
        // With no owner, the record view later gets a fresh JFrame as its parent.
        this(null, model);
    }

    /**
     * Konstruktor f?r dem Fenster als Dialog.
     * 
     * @param owner Elter Fenster
     * @param model
     */
    protected MyAbstractTable(final Window owner, final IMyTableModel model)
    {
        // init runs before finish, so colours, header font and minimum widths are set before
        // finish installs renderers and measures columns in checkSize.
        super(model);
        this.owner = owner;
        this.model = model;

        /** Tabelle initialisieren */
        init();

        /** Tabelle fertig_bauen */
        finish();
    }


    /** ?ffentliche Methoden des Objektes */

    public IMyTableModel getTableModel()
    {
        return model;
    }

    public void setTableModel(final IMyTableModel model)
    {
        // Both model references are replaced together, then checkSize recomputes the column widths
        // for the new content.
        super.setModel(model);
        this.model = model;

        /** Gr??e der Tabelle checken */
        checkSize();
    }

    public Window getOwner()
    {
        return owner;
    }

    public void setOwner(final Window owner)
    {
        this.owner = owner;
    }

    /**
     * Clear table(AbstractTableModel).
     * 
     */
    public void clear()
    {
        // Reassigning the same model refreshes the view. With zero rows, checkSize returns at
        // once, so widths are not recomputed.
        model.clear();
        setTableModel(model);
    }

    public boolean addRow(final Object[] record)
    {
        // Arrays.asList hands the model a fixed-size view backed by the array.
        return addRow(Arrays.asList(record));
    }

    /**
     * Add a record to the table
     * 
     * @param record
     * @return
     */
    public boolean addRow(final List record)
    {
        /** Neuen Satz an Daten-Tabellen anh?ngen */
        int newRow = model.add(record);

        /** Wenn das Hinzuf?gen erfolgreich war, dann sollte die Gr??e der Daten-Tabelle angepa?t werden */
        if (newRow >= 0)
        {
            // A non-negative result is used as the new row's index. That row is selected and
            // scrolled into view.
            checkSize();
            setRowSelectionInterval(newRow, newRow);
            scrollRectToVisible(getCellRect(newRow, 0, true));
        }

        if (newRow >= 0)
        {
            return true;
        }

        return false;
    }

    public boolean removeRow(final int rowIndex)
    {
        // Success is judged by the row count dropping, not by the returned index. That index
        // becomes the selection when it is not negative.
        int count = model.getRowCount();
        int row = model.remove(rowIndex);

        /** Wenn das L?schen erfolgreich war, dann sollte die Gr??e der Daten-Tabelle angepa?t werden */
        if (row >= 0)
        {
            checkSize();
            setRowSelectionInterval(row, row);
        }

        if (count > model.getRowCount())
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the data of the table.
     * 
     * @return
     */
    public Collection getData()
    {
        return model.getData();
    }

    /**
     * Set data to the table.
     * 
     * @param data
     */
    public void setData(Collection data)
    {
        model.setData(data);
        setTableModel(model);
    }

    public Collection getRecordAsCollection()
    {
        // Returns null, not an empty collection, when no row is selected.
        int row = getSelectedRow();

        if (row == - 1)
        {
            return null;
        }

        return getRecordAsCollection(row);
    }

    public Collection getRecordAsCollection(final int row)
    {
        return Arrays.asList(getRecordAsArray(row));
    }

    public Object[] getRecordAsArray()
    {
        int row = getSelectedRow();

        if (row == - 1)
        {
            return null;
        }

        return getRecordAsArray(row);
    }

    public Object[] getRecordAsArray(final int row)
    {
        // The array always has one slot per model column. The row index goes to the model without
        // view conversion.
        Object[] record = new Object[model.getColumnCount()];
        int count = model.getColumnCount();

        for (int i = 0; i < count; i++)
        {
            record[i] = model.getValueAt(row, i);
        }

        return record;
    }

    public void sort()
    {
        // A header double click lands here after the clicked column has been selected.
        int column = getSelectedColumn();

        if (column == - 1)
        {
            return;
        }

        sort(column, true);
    }

    /**
     * The selection survives the sort: the column 0 value of the selected row is remembered
     * beforehand and searched for afterwards.
     */
    public void sort(final int column, final boolean asc)
    {
        /** Wenn sortieren nicht erlaubt ist, dann... */
        if (!sortable())
        {
            return;
        }

        /** Spalte au?erhalb des Modells ignorieren */
        if (column >= model.getColumnCount())
        {
            // Columns at or past the model's column count are ignored. Sorting is also skipped
            // whenever sortable() refuses.
            return;
        }

        /** Aktuell selektierte Zeile merken */
        markSelectedRow();

        /** Sortieren */
        model.sort(column);

        /** Gr??e der Daten-Tabelle passend einstellen */
        checkSize();

        /** Gemerkte Zeile selektieren */
        markLastSelected();
    }

    /**
     * Adjusting the size of the table
     */
    public void checkSize()
    {
        // An empty model leaves all widths unchanged.
        if (getModel().getRowCount() == 0)
            return;

        // Minimum width is the header width plus 10. Preferred width is the larger of header and
        // widest cell, plus 10. Example: header 40 px and widest cell 65 px give minimum 50 and
        // preferred 75.
        setMinHeaderWidth();
        int count = getColumnCount();

        for (int i = 0; i < count; i++)
        {
            // Columns are looked up by header name, so two columns with the same name resolve to
            // the first of them.
            TableColumn col = getColumn(getColumnName(i));
            int minWidth = getPreferredWidthForColumn(col);
            col.setPreferredWidth(minWidth + 10);
        }

        synchronized (this)
        {
            // Runs later on the event queue, after the current event. With -1, the actual widths
            // are taken from the preferred widths set above.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    sizeColumnsToFit(- 1);
                    getTableHeader().resizeAndRepaint();
                }

            });
        }
    }
    
    /**
     * Summe der bevorzugten Spaltenbreiten.
     * 
     * @return
     */
    public int getTableWidth()
    {
        // Sum of preferred widths. It reflects content only after checkSize has run.
        int width = 0;
        int count = getColumnCount();

        for (int i = 0; i < count; i++)
        {
            TableColumn col = getColumn(getColumnName(i));
            width += col.getPreferredWidth();
        }

        return width;
    }

    public void removeRecordViewAdapter()
    {
        removeMouseListener(recordViewAdapter);
    }

    /**
     * Returns the table as HTML.
     * 
     * @return
     */
    public String toHTML()
    {
        return HTMLHelper.getHTMLOfTableModel(getModel());
    }

    /** Geerbte Methoden berschreiben */

    /**
     * Set color of foreground, background etc.
     */
    protected void setMyColor()
    {
        setSelectionBackground(Color.blue);
        setSelectionForeground(Color.white);
        setGridColor(Color.gray);
        setIntercellSpacing(new Dimension(1, 1));
    }

    /**
     * Header-Schrift festsetzen.
     */
    protected void setHeaderFont()
    {
        Font ft = getTableHeader().getFont();
        getTableHeader().setFont(new Font(ft.getName(), Font.BOLD, 12));
    }

    /** Interne Methoden */

    /**
     * Testmethode ob die Tabelle sortierbar ist. Das Sortieren ist erlaubt, wenn die Tabelle h?chstens
     * TableHelper.MAX_SORTABLE_ROW_COUNT Zeilen hat.
     * 
     * @return True, wenn die Tabelle sortierbar ist. Anderenfalls False.
     */
    protected boolean sortable()
    {
        // Tables with more rows than TableHelper.MAX_SORTABLE_ROW_COUNT are never sorted, neither
        // from the header nor through sort().
        if (model.getRowCount() <= TableHelper.MAX_SORTABLE_ROW_COUNT)
        {
            return true;
        }

        return false;
    }

    /**
     * Daten_Tabelle initialisieren.
     */
    private void init()
    {
        // AUTO_RESIZE_OFF keeps the widths computed by checkSize instead of stretching the columns
        // to fill the viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection matches the helpers, which read only getSelectedRow.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A fixed column order keeps view and model column indices equal; sort(int x) and
        // widestCellInColumn rely on that.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setToolTipText("Doppelklick sortiert die Tabelle nach Spalten");

        /** Farbe setzen */
        setMyColor();

        /** Schrift bilden */
        setHeaderFont();

        /** Der kleinste Spaltenbreite berechnen */
        setMinHeaderWidth();
    }

    /**
     * Daten_Tabelle abschlie?end bauen.
     */
    private void finish()
    {
        /** Ein Text_Renderer f?r die Daten-Tabelle */
        setDefaultRenderer(String.class, new MyDefaultCellRenderer());
        
        /** Ein Zahl_Renderer f?r die Daten-Tabelle */
        setDefaultRenderer(Double.class, new MyNumberCellRenderer());
        // Renderers are chosen by the column class the model reports. Classes not listed fall back
        // to JTable's defaults.
        setDefaultRenderer(Float.class, new MyNumberCellRenderer());
        setDefaultRenderer(java.math.BigDecimal.class, new MyNumberCellRenderer());

        /** Ein Datum_Renderer f?r die Daten-Tabelle */
        setDefaultRenderer(java.util.Date.class, new MyDateCellRenderer());
        setDefaultRenderer(java.sql.Date.class, new MyDateCellRenderer());

        /** Ein Timestamp_Renderer f?r die Daten-Tabelle */
        setDefaultRenderer(java.sql.Timestamp.class, new MyTimestampCellRenderer());

        /** Ein MyComboBoxCellEditor f?r die Daten-Tabelle */
        setDefaultEditor(de.daltebex.tools.myenum.AbstractEnumRange.class, new MyComboBoxCellEditor());
        setDefaultEditor(java.lang.reflect.Array.class, new MyComboBoxCellEditor());

        /** KeyListener zum Durchsuchen der Daten hinzuf?gen */
        addKeyListener(searchKeyListener);

        /** MouseListener zum Anzeigen der TableRecordView hinzuf?gen */
        addMouseListener(recordViewAdapter);

        /** MouseListener hinzuf?gen, um Spalte bei Mausdoppelklick zu sortieren */
        JTableHeader hdr = getTableHeader();
        // A double click on the header sorts by the column under the mouse.
        hdr.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent event)
            {
                if (event.getClickCount() == 2)
                {
                    sort(event.getX());
                }
            }
        });

        /** Gr??e der Daten-Tabelle passend einstellen */
        checkSize();
    }

    /**
     * x is a pixel position within the header.
     */
    final void sort(final int x)
    {
        /** Wenn sortieren nicht erlaubt ist, dann... */
        if (!sortable())
        {
            return;
        }

        TableColumnModel tcm = getColumnModel();
        int viewColumn = tcm.getColumnIndexAtX(x);
        int modelColumn = convertColumnIndexToModel(viewColumn);

        // The model index is used as a view index here. They agree because init disables column
        // reordering. sort() then reads this column selection.
        this.setColumnSelectionInterval(modelColumn, modelColumn);

        /** Tabelle sortieren */
        sort();
    }

    private void markLastSelected()
    {
        // -1 only for an empty model. Otherwise row 0 is used when nothing was remembered or the
        // value is no longer found.
        int row = getLastSelect();

        if (row >= 0)
        {
            setRowSelectionInterval(row, row);
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    private void markSelectedRow()
    {
        int row = getSelectedRow();

        if (row != - 1)
        {
            // Only column 0 is remembered, so its values are what identify a row after sorting.
            lastSelected = getModel().getValueAt(row, 0);
        }
        else
        {
            lastSelected = null;
        }
    }

    private int getLastSelect()
    {
        int count = getModel().getRowCount();

        if (count == 0)
        {
            return - 1;
        }

        if (lastSelected == null)
        {
            return 0;
        }

        for (int i = 0; i < count; i++)
        {
            // Rows are matched by the toString of column 0. With duplicate values, the first
            // matching row wins.
            Object value = getModel().getValueAt(i, 0);

            if (value != null && value.toString().equals(lastSelected.toString()))
                return i;
        }

        return 0;
    }

    private void setMinHeaderWidth()
    {
        int count = getColumnCount();

        for (int i = 0; i < count; i++)
        {
            TableColumn col = getColumn(getColumnName(i));
            int minWidth = columnHeaderWidth(col);
            // Keeps every column at least 10 px wider than its header text.
            col.setMinWidth(minWidth + 10);
        }
    }

    private int columnHeaderWidth(final TableColumn col)
    {
        TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
        Component comp = renderer.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, 0);
        return comp.getPreferredSize().width;
    }

    private int getPreferredWidthForColumn(final TableColumn col)
    {
        int hw = columnHeaderWidth(col);
        int cw = widestCellInColumn(col);

        return hw > cw ? hw : cw;
    }

    private int widestCellInColumn(final TableColumn col)
    {
        int c = col.getModelIndex();
        int width = 0, maxw = 0;

        // Asks the renderer of every row, so the cost grows with the row count. The width reflects
        // the formatted text, not the raw value.
        for (int row = 0; row < getRowCount(); row++)
        {
            TableCellRenderer renderer = getCellRenderer(row, c);
            Component comp = renderer.getTableCellRendererComponent(this, getValueAt(row, c), false, false, row, c);

            width = comp.getPreferredSize().width;
            maxw = width > maxw ? width : maxw;
        }

        return maxw;
    }

    /**
     * Method to search an item in the list, triggered by a key stroke
     * 
     * @param evt
     */
    final void searchRow(final KeyEvent evt)
    {
        char ch = evt.getKeyChar();

        // Only letters start a search. The typed character is compared as typed with the
        // lower-cased first character, so an upper-case key finds nothing.
        if (!Character.isLetter(ch))
            return;

        int row = getSelectedRow();

        // A selected row is needed as the starting point.
        if (row == - 1)
            return;

        boolean second = false;
        int col = getSelectedColumn();
        int count = getRowCount();

        // The search starts at the selected row itself and wraps once to row 0. With 5 rows and
        // row 3 selected, it checks 3, 4, 0, 1, 2. A match on the current row therefore leaves the
        // selection where it is.
        for (int idx = row; idx != row || !second; /* inkrement und check s.u. */)
        {
            Object value = getValueAt(idx, col);

            if (value != null && value.toString().length() > 0 && value.toString().toLowerCase().charAt(0) == ch)
            {
                row = idx;
                break;
            }

            /* idx auf Anfang zur?cksetzen */
            if (idx == count - 1)
            {
                idx = 0;
                second = true;
                continue;
            }

            idx++;
        }

        // Without a match, row is unchanged and the current row stays selected.
        setRowSelectionInterval(row, row);
        scrollRectToVisible(getCellRect(row, 0, true));
    }

    final void showTableRecordView()
    {
        int row = getSelectedRow();

        if (row == - 1)
            return;

        // The record view is built once and reused; later calls only load the new row. A later
        // setOwner therefore does not change its parent.
        if (dialog == null)
        {
            if (owner != null)
            {
                if (owner instanceof JFrame)
                {
                    // This cast requires the table's model to be an AbstractTableModel.
                    dialog = new TableRecordView((JFrame) owner, (AbstractTableModel) this.getModel(), row);
                }
                else if (owner instanceof JDialog)
                {
                    dialog = new TableRecordView((JDialog) owner, (AbstractTableModel) this.getModel(), row);
                }
                else
                {
                    dialog = new TableRecordView(new JFrame(), (AbstractTableModel) this.getModel(), row);
                }
            }
            else
            {
                dialog = new TableRecordView(new JFrame(), (AbstractTableModel) this.getModel(), row);
            }
        }
        else
        {
            dialog.setData(row);
        }

        dialog.setVisible(true);
    }

}
