/*
 * Edits database field definitions in a table: column 1 uses a combo-box editor of field types,
 * and picking a type writes that type's length into column 2 of the row being edited. When a
 * connection is given, init first replaces the built-in type list with the driver's type info,
 * then wires listeners, styling and key handling, and finally sizes the columns. The type list and
 * its editor are static, so every table shares them, and each table adds its own item listener to
 * that shared editor.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.model.DBFieldTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class DBFieldTable
    extends JTable {
  private Connection con = null;

  public DBFieldTable(DBFieldTableModel model) {
    super(model);
    init();
  } // Konstruktor

  public DBFieldTable(Connection con, DBFieldTableModel model) {
    super(model);
    this.con = con;
    init();
  } // Konstruktor

  /**
   * checkSize()
   * Die Groesse der Tabellenspalten wird neu eingestellt.
   */
  public void checkSize() {
    // With no rows there is nothing to measure, so the columns keep their current widths.
    if (getModel().getRowCount() == 0)
      return;
    setMinHeaderWidth();
    int columns = getColumnCount();
    for (int i = 0; i < columns; i++) {
      TableColumn column = getColumn(getColumnName(i));
      int prefWidth = getPreferredWidthForColumn(column);
      // Adds 10 pixels of padding to the larger of the base width and the widest cell.
      column.setPreferredWidth(prefWidth + 10);
    }

// synchronisierten Aufruf der Darstellung erstellen.
    synchronized (this) {
      // The fit and header repaint are queued on the Swing event thread, so they run after the
      // preferred widths above have been set.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          sizeColumnsToFit(-1);
          getTableHeader().resizeAndRepaint();
        }
      });
    }
  } // checkSize()

  public static Object[] getTypes() {
    return fieldTypes;
  } // getTypes()

// == internal ===============================================================

  private static Object[] fieldTypes = new DBFieldType[] {
      new DBFieldType("BLOB", new Long(65535), null),
      new DBFieldType("CHAR", new Long(50), null),
      new DBFieldType("CLOB", new Long(65535), null),
      new DBFieldType("DATE", null, null),
      new DBFieldType("DOUBLE", new Long(17), null),
      new DBFieldType("FLOAT", new Long(10), null),
      new DBFieldType("INTEGER", new Long(10), null),
      new DBFieldType("TIME", null, null),
      new DBFieldType("TIMESTAMP", null, null),
      new DBFieldType("VARCHAR", new Long(255), null)
  };

// == internal ===============================================================

  private static MyComboBoxCellEditor typeEditor = new MyComboBoxCellEditor(fieldTypes);

  private void init() {
    // Only the constructor that takes a connection sets con; the other constructor keeps the
    // built-in type list.
    if (con != null)
      setComboBoxValues();

    typeEditor.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events that carry a DBFieldType change the length; deselect events are
        // ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          Object obj = e.getItem();
          if (obj instanceof DBFieldType)
            setLen( (DBFieldType) obj);
        }
      } // itemStateChanged(ItemEvent)
    });

    setBackground(Color.white);
    setForeground(Color.black);
    setSelectionBackground(Color.blue);
    setSelectionForeground(Color.white);
    setRowHeight(20);
    // Automatic resizing is off, so the widths set by checkSize are kept and the table scrolls
    // sideways instead of squeezing columns.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    // Runs after setComboBoxValues, so a type list read from the driver is already in the editor
    // installed here.
    getColumnModel().getColumn(1).setCellEditor(typeEditor);
    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent ke) {
        super.keyTyped(ke);
      } // keyTyped(KeyEvent)

      public void keyPressed(KeyEvent ke) {
        int keyCode = ke.getKeyCode();
        if (keyCode == KeyEvent.VK_INSERT)
          add();
        else if (keyCode == KeyEvent.VK_DELETE)
          remove();
      } // keyPressed(KeyEvent)

      public void keyReleased(KeyEvent ke) {
        super.keyReleased(ke);
      } // keyReleased(KeyEvent)
    });
    // Sizing runs last, after the model's first rows and the editor are in place.
    checkSize();
  } // init()

  @SuppressWarnings("unchecked")
private void setComboBoxValues() {
    try {
      ArrayList list = new ArrayList();
      ResultSet rs = con.getMetaData().getTypeInfo();
      while (rs.next()) {
        list.add(getType(rs));
      }
      rs.close();
      // fieldTypes is assigned only after the whole result set has been read, so an SQLException
      // leaves the previous list and editor in use.
      fieldTypes = list.toArray();
      typeEditor = new MyComboBoxCellEditor(fieldTypes);
    }
    catch (SQLException e) {
      System.err.println(e);
    }
  } // setComboBoxValues()

  private synchronized void setLen(DBFieldType type) {
    // Does nothing unless a cell is being edited; the length always goes to column 2, whichever
    // column is being edited.
    int row = getEditingRow();
    int col = getEditingColumn();
    if (row == -1 || col == -1)
      return;
    setValueAt(type.getLen(), row, 2);
  } // setLen(DBFieldType)

  private DBFieldType getType(ResultSet rs) {
    DBFieldType ti = null;
    try {
      String name = rs.getString("TYPE_NAME");
      // JDBC getLong returns 0 for a SQL NULL precision, so such types get a length of 0.
      long len = rs.getLong("PRECISION");
      String params = rs.getString("CREATE_PARAMS");
      ti = new DBFieldType(name, len, params);
    }
    catch (SQLException e) {
      System.err.println("add default type");
      System.err.println(e);
      // A row that cannot be read becomes a CHAR type with length 50.
      ti = new DBFieldType("CHAR", 50, null);
    }
    return ti;
  } // getType(ResultSet)

  final synchronized void add() {
    DBFieldTableModel model = (DBFieldTableModel) getModel();
    model.addRow();

    // Assumes addRow appends, so the new row is the last one; it is selected and editing starts in
    // column 0.
    int newRow = model.getRowCount() - 1;
    this.requestFocus();
    select(newRow);
    editCellAt(newRow, 0);
  } // add()

  final synchronized void remove() {
    int selectedRow = getSelectedRow();
    if (selectedRow == -1) {
      return;
    }
    DBFieldTableModel model = (DBFieldTableModel) getModel();
    model.removeRow(selectedRow);
    // Selecting the same index lets select clamp it: removing index 2 of 3 rows leaves 2 rows, so
    // row 1 is selected.
    select(selectedRow);
  } // remove()

  private void select(int row) {
    if (getRowCount() == 0)
      return;
    if (row < 0)
      row = 0;
    if (row >= getRowCount())
      row = getRowCount() - 1;
    setRowSelectionInterval(row, row);
    scrollRectToVisible(getCellRect(row, 0, true));
  } // select(int)

  private void setMinHeaderWidth() {
    int cols = getColumnCount();
    for (int i = 0; i < cols; i++) {
      TableColumn column = getColumn(getColumnName(i));
      int columnHeaderWidth =
          columnHeaderWidth(column);
      // The minimum width keeps the header text readable, with 10 pixels to spare.
      column.setMinWidth(columnHeaderWidth + 10);
      setColumnHeaderHeight(column);
    }
  } // setMinHeaderWidth()

  private void setColumnHeaderHeight(TableColumn col) {
    TableCellRenderer tcr =
        getTableHeader().getDefaultRenderer();
    Component comp = tcr.getTableCellRendererComponent(this,
        col.getHeaderValue(), false, false,
        0, 0);
    comp.setSize(comp.getPreferredSize().width, 25);
  } // setColumnHeaderHeight(TableColumn)

  private int columnHeaderWidth(TableColumn col) {
    TableCellRenderer tcr =
        getTableHeader().getDefaultRenderer();
    Component comp =
        tcr.getTableCellRendererComponent(this,
        col.getHeaderValue(),
        false, false, 0, 0);
    return comp.getPreferredSize().width;
  } // columnHeaderWidth(TableColumn)

  private int getPreferredWidthForColumn(TableColumn col) {
    int hw = -1;
    // The type column starts from 100 pixels instead of its header width.
    if (col.getModelIndex() == 1)
      hw = 100;
    else
      hw = columnHeaderWidth(col);
    int cw = widestCellInColumn(col);
    // For example, a header 60 wide and a widest cell 85 wide give 85, which checkSize turns into
    // 95.
    return hw > cw ? hw : cw;
  } // getPreferredWidthForColumn(TableColumn)

  private int widestCellInColumn(TableColumn col) {
    // Uses the model index where view indices are expected; this works because column reordering
    // is disabled in init.
    int c = col.getModelIndex();
    int width = 0;
    int maxw = 0;
    for (int row = 0; row < getRowCount(); row++) {
      TableCellRenderer renderer = getCellRenderer(row, c);
      Component comp =
          renderer.getTableCellRendererComponent(this,
          getValueAt(row, c),
          false, false, row, c);
      width = comp.getPreferredSize().width;
      maxw = width > maxw ? width : maxw;
    }
    return maxw;
  } // widestCellInColumn(TableColumn)
}
