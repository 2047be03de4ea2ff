/*
 * Shows one row of a Swing TableModel at a time in a modal, read-only dialog, with buttons to step
 * forward or backward or to jump to either end. init reads the column and row counts, builds the
 * button bar and a details panel, fills it for the starting row through setData, then sizes and
 * places the dialog in finish. With up to MAX_FIELDS columns the details are a FormLayout grid
 * with a label, a disabled field and a type name per column. With more columns they become a
 * name/value/type table that is rebuilt on each move. The current row index is shared by the
 * navigation methods and setData, and a non-null detailModel selects the table view.
 */
package de.daltebex.tools.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.util.DateHelper;
import de.daltebex.tools.util.RowNum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 *
 * Zeigt die jeweils aktuelle Zeile in einem JDialog an. Dieser Dialog ist
 * nicht gedacht, um in dieser Ansicht Datensätze zu aktualisieren (READ ONLY!)
 * Die Navigation über die Datensätze kann über Buttons erfolgen. Befinden sich
 * mehr als 15 Spalten im Quelldatenbestand, wird anstatt einer Darstellung mit
 * JComponents eine tabellarische Darstellung als Detailansicht verwendet.
 */
public class TableRecordView extends JDialog {

    /**
     * Column count up to which the form view is used; 16 or more columns switch to the table view.
     */
    private static final int MAX_FIELDS = 15;
    private static final String TITLE = "Einen Datensatz einsehen";

    private Window     parent   = null;
    private TableModel model    = null;
    /**
     * Holds one Object[3] per model column, in column order: right-aligned name label, disabled
     * value component, type-name label. It is filled only in form view.
     */
    private Collection fields   = new ArrayList();
    /**
     * Index of the displayed row, changed by the navigation methods and read by setTheTableValues.
     */
    private int        row  = 0;
    private int        fieldCount = 0;
    private int        rowCount = 0;

    private JButton    btnNext   = new JButton(" > ");
    private JButton    btnEnd    = new JButton(" >> ");
    private JButton    btnBefore = new JButton(" < ");
    private JButton    btnBegin  = new JButton(" << ");
    private JLabel     info      = new JLabel("1000 / 1000");
    private JPanel     btnPanel  = null;

    /**
     * Set only by getTablePanel; isTableView tests it for null to tell the two layouts apart.
     */
    private IMyTableModel detailModel  = null;
    private MyTable       detailTable  = null;

    private static final String VGAP   = "3dlu";
    private static final String PREF_HEIGHT = "pref";

    public TableRecordView(JFrame owner, TableModel model, int rowIndex) {
        super(owner, TITLE, true);
        init(owner, model, rowIndex);
    }

    public TableRecordView(JDialog owner, TableModel model, int rowIndex) {
        super(owner, TITLE, true);
        init(owner, model, rowIndex);
    }

    /**
     * setzt eine Datenstelle als aktuelle Zeile und ihre Werte in die GUI
     */
    public void setData(final int row) {
        // A single-row model makes the row both first and last, so all four buttons are disabled.
        enableButtons((row == (rowCount-1)), (row == 0));
        if (isTableView()) setTheTableValues(); else setTheFieldValues(row);
        // One-based position, e.g. row index 4 of 10 rows shows 5 / 10.
        info.setText((row + 1) + " / " + rowCount);
    }

    /**
     * GUI initialisieren
     */
    private void init(Window owner, TableModel model, int rowIndex) {
        this.parent   = owner;
        this.model    = model;
        this.row = rowIndex;
        // The counts are read once, before the panels are built, because getDetailsPanel,
        // getFormLayout and initFields all depend on fieldCount.
        fieldCount    = model.getColumnCount();
        rowCount = model.getRowCount();

        Container root = getContentPane();
        root.setLayout(new BorderLayout());
        // Kept in a field because finish uses its preferred width as the lower bound for the
        // dialog width.
        btnPanel = getButtonPanel();
        root.add(btnPanel, BorderLayout.NORTH);
        root.add(getDetailsPanel(), BorderLayout.CENTER);
        // Filled before finish so that pack measures the panels with real values.
        setData(row);
        finish();
    }

    private void finish() {
        addWindowListener(new WindowAdapter()  {
            public void windowClosing(WindowEvent e)  {
                exit();
            }
        } );

        // pack gives the form view its natural size; the table view then replaces it with sizes
        // derived from the table.
        pack();
        int width  = getSize().width;
        int height = getSize().height;
        if (isTableView()) {
            // Example: a 2500-pixel table on a 1920-pixel-wide screen gives calculateWidth(2525) =
            // 1280, two thirds of the screen.
            width  = calculateWidth(detailTable.getTableWidth() + 25);
            height = calculateHeight(detailTable.getSize().height + 100);
        }
        // Keeps all navigation buttons and the counter visible even when the details panel is
        // narrow.
        if (width < (btnPanel.getPreferredSize().width + 25)) width = btnPanel.getPreferredSize().width + 25;
        setSize(width, height);
        Point p = new Point(50, 50);
        // An invisible owner, such as the fresh JFrame created in main, leaves the dialog at (50,
        // 50).
        if (parent.isVisible()) p = parent.getLocationOnScreen();
        setLocation(p);
    }

    final void exit() {
        // In demo mode closing ends the JVM; otherwise the dialog is disposed and focus goes back
        // to its owner.
        if (isMain) System.exit(0);
        else {
            dispose();
            parent.toFront();
            parent.requestFocus();
        }
    }

    // nächsten Datensatz einlesen
    private void nextRecord() {
        // The bound keeps row at most rowCount - 1: with 10 rows, row 8 moves to 9 and row 9
        // stays.
        if (row <= (rowCount - 2)) {
            row = row + 1;
            setData(row);
        }
    }

    // zum letzten Datensatz der Tabelle springen
    private void lastRecord() {
        // Jumps without a bound check; setData then disables the forward buttons.
        row = rowCount - 1;
        setData(row);
    }

    // vorherigen Datensatz einlesen
    private void previousRecord() {
        // Stops at row 0, so the first record is never stepped past.
        if (row > 0) {
            row = row - 1;
            setData(row);
        }
    }

    // zum ersten Datensatz der Tabelle springen
    private void firstRecord() {
        row = 0;
        setData(row);
    }

    /**
     * Each button calls one navigation method, and setData then enables or disables the buttons
     * for the new position.
     */
    private JPanel getButtonPanel() {
        btnNext.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { nextRecord(); }});
        btnEnd.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { lastRecord(); }});
        btnBefore.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { previousRecord(); }});
        btnBegin.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { firstRecord(); }});
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(btnNext);
        panel.add(btnEnd);
        panel.add(btnBefore);
        panel.add(btnBegin);
        panel.add(new JLabel("Datensatz: "));
        panel.add(info);
        return panel;
    }

    private JPanel getDetailsPanel() {
        // For example, 15 columns give the form and 16 give the table.
        if (fieldCount <= MAX_FIELDS) return getInputPanel();
        else return getTablePanel();
    }

    private JPanel getTablePanel() {
        detailModel = createDetailModel();
        detailTable = new MyTable(detailModel);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(GUITool.getJScrollPane(detailTable));
        return panel;
    }

    private JPanel getInputPanel() {
        detailModel  = null;
        detailTable  = null;
        initFields();

        JPanel panel = new JPanel(getFormLayout());
        panel.setBorder(new TitledBorder("| Datensatz-Detailansicht |"));
        // Field i goes on layout row 2 + 2i, matching the rows built in getFormLayout; the odd
        // rows are gaps.
        int line = 2;
        CellConstraints cc = new CellConstraints();
        for (Iterator iter = fields.iterator(); iter.hasNext();) {
            Object[] row   = (Object[])iter.next();
            Component before = (Component)row[0];
            Component field  = (Component)row[1];
            Component after  = (Component)row[2];
            // Columns 2, 4 and 6 hold label, value and type name; columns 1, 3, 5 and 7 are 5dlu
            // gaps.
            panel.add(before,  cc.xy (2, line));
            panel.add(field,   cc.xy (4, line));
            panel.add(after,   cc.xy (6, line));
            line = line + 2;
        }
        return panel;
    }

    private FormLayout getFormLayout() {
        StringBuffer vertical = new StringBuffer(1024);
        vertical.append("5dlu");
        // For 3 fields the row spec is 5dlu,pref,3dlu,pref,3dlu,pref, 5dlu: one pref row per
        // field, a 3dlu gap between neighbours and a 5dlu margin at both ends.
        for (int i = 0; i < fieldCount; i++) {
            vertical.append(",");
            if (i > 0) {
                vertical.append(VGAP);
                vertical.append(",");
            }
            vertical.append(PREF_HEIGHT);
        }
        vertical.append(", 5dlu");
        FormLayout layout = new FormLayout("5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu", vertical.toString());
        return layout;
    }

    private IMyTableModel createDetailModel() {
        // The columns Name, Wert and Datentyp match the Object[3] rows that setTheTableValues
        // appends.
        return new MyListTableModel(Arrays.asList(new String[]{"Name", "Wert", "Datentyp"}));
    }

    private void enableButtons(boolean isLast, boolean isFirst) {
        btnNext.setEnabled(!isLast);
        btnEnd.setEnabled(!isLast);
        btnBefore.setEnabled(!isFirst);
        btnBegin.setEnabled(!isFirst);
    }

    private void setTheFieldValues(final int row) {
        int col = 0;
        Object[] line = null;
        JTextField txt = null;
        for (Iterator iter = fields.iterator(); iter.hasNext();) {
            // col advances with the iterator, so this relies on fields holding exactly one entry
            // per model column in column order.
            Object value = model.getValueAt(row, col);
            if (value != null) {
                // Exact class match: only java.sql.Date values are formatted by DateHelper, while
                // java.util.Date and other types fall back to toString.
                if (value.getClass() == Date.class) {
                    value = DateHelper.germanDate((java.sql.Date)value);
                }
            }
            line = (Object[])iter.next();
            Component comp = (Component)line[1];
            // Only Boolean columns received a checkbox in initFields; an empty value is unchecked.
            if (comp.getClass() == JCheckBox.class)
                ((JCheckBox)comp).setSelected(Boolean.TRUE.equals(value));
            else {
                txt = (JTextField)comp;
                // Resetting the caret shows the start of values longer than the 50-column field.
                txt.setText(value != null ? value.toString() : null);
                txt.setCaretPosition(0);
            }
            col++;
        }
    }

    private void setTheTableValues() {
        // The detail table is rebuilt on every move, with one row per source column holding the
        // name, the value as a string and the column class.
        detailModel.clear();
        Object name = null;
        Object type = null;
        Object value = null;
        for (int i = 0; i < fieldCount; i++) {
            name  = model.getColumnName(i);
            type  = model.getColumnClass(i);
            value = model.getValueAt(row, i);
            value = value != null ? value.toString() : null;
            detailModel.add(new Object[]{name, value, type});
        }
        detailTable.checkSize();
    }

    private void initFields() {
        String name = null;
        Class  type = null;
        String typeName = null;
        for (int i = 0; i < fieldCount; i++) {
            name     = model.getColumnName(i);
            type     = model.getColumnClass(i);
            typeName = type.getName();
            Component middle = null;
            // Only columns whose class is exactly Boolean get a checkbox; every other type is
            // shown as text.
            if (type == Boolean.class) middle = new JCheckBox("", false);
            else middle = new JTextField(null, 50);
            // Disabled so the view stays read-only.
            middle.setEnabled(false);
            // The label is the upper-cased column name, or RowNum for a RowNum column; the type
            // label is the fully qualified class name, e.g. java.lang.String.
            fields.add(new Object[]{new JLabel((type == RowNum.class ? "RowNum" : name.toUpperCase()) + ":", SwingConstants.RIGHT),
                                    middle,
                                    new JLabel(typeName)});
        }
    }

    private boolean isTableView() {
        if (detailModel == null) return false;
        return true;
    }

    private int calculateWidth(int tableWidth) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // A size below the screen dimension is kept; a size at or above it becomes two thirds of
        // the screen.
        return tableWidth < dim.width ? tableWidth : dim.width * 2 / 3;
    }

    private int calculateHeight(int tableHeight) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        return tableHeight < dim.height ? tableHeight : dim.height * 2 / 3;
    }

    /**
     * Set only by main; exit checks it to choose between System.exit and dispose.
     */
    private static boolean isMain = false;
    public static void main(String[] args)  {
        isMain = true;

        // Anzahl der Datenfelder aus der Kommandozeile
        int max = MAX_FIELDS;
        if (args.length == 1) {
            try {
                // An unparsable argument keeps the default of 15 columns, which gives the form
                // view.
                max = Integer.parseInt(args[0]);
            } catch (NumberFormatException ex) {
                System.err.println("invalid argument, use integer value only");
            }
        }

        // DemoTabelle erzeugen
        TableModel model = getTableModel(max);
        // Anwendung starten
        new TableRecordView(new JFrame(), model, model.getRowCount() / 2).setVisible(true);
    }

    // Demotabelle erzeugen
    private static TableModel getTableModel(int records) {
        // The demo table is square: it has as many rows as columns, and the columns are named
        // Field 1 up to Field n.
        List header = new ArrayList();
        for (int i = 0; i < records; i++) {
            header.add("Field " + (i + 1));
        }
        MyListTableModel model = new MyListTableModel(header);
        for (int i = 0; i < records; i++) {
            model.add(getRecord(records, i));
        }
        return model;
    }

    // Attributwerte als einzelner Datensatz der Demotabelle
    private static Object[] getRecord(int len, int row) {
        Object[] values = new Object[len];
        for (int i = 0; i < len; i++) {
            // Values depend on the column index. Multiples of 5 get a Boolean, true when even (0,
            // 10) and false when odd (5). Other multiples of 4 get the current java.util.Date.
            // Other multiples of 3 get i / 3 with integer division, so 3, 6 and 9 give 1.0, 2.0
            // and 3.0. The rest get a string such as Wert 2.3 for row index 1, column index 2.
            if (i % 5 == 0) {
                values[i] = new Boolean(i % 2 == 0);
            } else if (i % 4 == 0) {
                  values[i] = new java.util.Date();
            } else if (i % 3 == 0) {
                values[i] = new Double(i / 3);
            } else {
                values[i] = "Wert " + (row + 1) + "." + (i + 1);
            }
        }
        return values;
    }
}
