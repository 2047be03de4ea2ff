package de.daltebex.tools.table;

import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyArrayTableModel;
import de.daltebex.tools.util.TableHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable with fixed colours, single-row selection and fixed column order. Double-clicking a row
 * opens a TableRecordView, double-clicking the header sorts, Ctrl+C copies the model as CSV, and
 * typed letters jump to a matching row.
 */
public class MyTable extends JTable
{
  private Window owner = null;
  private TableRecordView dialog = null;

  /**
   * Markierte Zeile
   */
  protected Object lastSelected = null;

  /**
   * MouseAdapter für die Anzeige durch Doppelklick
   */
  private MouseAdapter viewAdapter = new MouseAdapter()
  {
    public void mouseClicked(MouseEvent e)
    {
      if (e.getClickCount() == 2)
        showTableRecordView();
    }
  };

  /**
   * KeyAdapter, um bestimmte Nachbearbeitungen vorzunehmen
   */
  private KeyAdapter keyAdapter = new KeyAdapter()
  {
    public void keyPressed(KeyEvent e)
    {
      // CTRL + C
      if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C)
      {
        // Consuming the event keeps the table's own Ctrl+C key binding from running after this
        // listener.
        e.consume();
        toClipBoard();
      }
      // This runs for every key press. searchRow returns at once unless the key character is a
      // letter.
      searchRow(e);
    }
  };

  /**
   * MyTable wird erzeugt. Als "Owner" kann ein Fenster angegeben werden. Beim Doppelklick
   * einer Zeile wird der Datensatz in einer TableRecordView angezeigt, die dieses Fenster
   * als Owner verwendet. Ist "owner" gleich null, so wird ein neuer JFrame verwendet.
   *
   * @param owner Owner der TableRecordView
   */
  public MyTable(Window owner, TableModel model)
  {
    // JTable's constructor already calls the overridden setModel before owner is assigned.
    super(model);
    this.owner = owner;
    init();
  }

  public MyTable(TableModel model)
  {
    this(null, model);
  }

  public void setModel(TableModel dataModel)
  {
    // Drops a record view built for the old model. This also runs from the JTable constructor,
    // where it only clears the field.
    dialog = null;
    super.setModel(dataModel);
  }

  /**
   * Liefert den ausgewählten Record als Array
   *
   * @return RecordAsArray
   */
  public Object[] getRecordAsArray()
  {
    int row = getSelectedRow();
    if (row == -1)
      return null;
    // Returns null when no row is selected.
    return getRecordAsArray(row);
  }

  public Object[] getRecordAsArray(int row)
  {
    TableModel model = getModel();
    // One entry per model column, in model order. The row index is passed to the model unchanged.
    Object[] record = new Object[model.getColumnCount()];
    int count = model.getColumnCount();
    for (int i = 0; i < count; i++)
      record[i] = model.getValueAt(row, i);
    return record;
  }

  /**
   * Breite der Tabelle
   */
  public int getTableWidth()
  {
    int width = 0;
    int count = getColumnCount();
    for (int i = 0; i < count; i++)
    {
      // Columns are looked up by name, so duplicate names all resolve to the first column with
      // that name.
      TableColumn column = getColumn(getColumnName(i));
      width += column.getPreferredWidth();
    }
    return width;
  }

  /**
   * Überprüft und setzt die Spaltenbreiten neu
   */
  public void checkSize()
  {
    // Widths based on cell content need at least one row, so an empty table keeps its current
    // widths.
    if (getModel().getRowCount() == 0)
      return;
    // zunächst MinHeaderWidth ermitteln
    setMinHeaderWidth();
    // PreferredWidth aller Spalten ermitteln
    int count = getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn column = getColumn(getColumnName(i));
      int minWidth = getPreferredWidthForColumn(column);
      // Preferred width is the wider of header and widest cell, plus 10 pixels. Example: header 60
      // and widest cell 85 give 95.
      column.setPreferredWidth(minWidth + 10);
    }
    // die Tabelle nur in den Nebenläufigen Ablauf bringen
    synchronized (this)
    {
      // Queued on the event thread, so all new preferred widths are set before the columns are
      // resized.
      SwingUtilities.invokeLater(
        new Runnable()
        {
          // With -1, each column takes its preferred width as its actual width.
          public void run()
          {
            // Spalten der Tabelle auf Fenstergröße einstellen
            sizeColumnsToFit(-1);
            getTableHeader().resizeAndRepaint();
          }
        });
    }
  }

  public void removeSearchKeyListener()
  {
    removeKeyListener(keyAdapter);
  }

  public void removeRecordViewAdapter()
  {
    removeMouseListener(viewAdapter);
  }

  protected void setMyColor()
  {
    setBackground(TableHelper.getCellBackground());
    setForeground(TableHelper.getCellForeground());
    setSelectionBackground(TableHelper.getSelectedBackground());
    setSelectionForeground(TableHelper.getSelectedForeground());
    setGridColor(Color.GRAY);
    setIntercellSpacing(new Dimension(1, 1));
  }

  protected void init()
  {
    setMyColor();
    // This runs before the custom header renderer is installed below, so these minimum widths are
    // measured with the header's previous renderer.
    setMinHeaderWidth();
    // keine automatische Größenanpassung der Spalten
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // nur einfache Row-Selection
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Spaltenposition wird nicht verändert
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setToolTipText("Doppelklick sortiert die Tabelle nach Spalten");
    getTableHeader().setDefaultRenderer(new MyTableHeaderRenderer());
    // liste der bekannten renderer und editoren
    setDefaultRenderer(String.class, new MyDefaultCellRenderer());
    // Renderers are chosen by the class the model reports for a column. BigInteger shares the
    // integer renderer.
    setDefaultRenderer(Integer.class, new MyIntCellRenderer());
    setDefaultRenderer(Double.class, new MyNumberCellRenderer());
    setDefaultRenderer(Float.class, new MyNumberCellRenderer());
    setDefaultRenderer(java.math.BigDecimal.class, new MyNumberCellRenderer());
    setDefaultRenderer(java.math.BigInteger.class, new MyIntCellRenderer());
    setDefaultRenderer(java.util.Date.class, new MyDateCellRenderer());
    setDefaultRenderer(java.sql.Date.class, new MyDateCellRenderer());
    setDefaultRenderer(java.sql.Timestamp.class, new MyTimestampCellRenderer());
    setDefaultRenderer(de.daltebex.tools.util.RowNum.class, new RowNumRenderer());
    setDefaultEditor(de.daltebex.tools.myenum.AbstractEnumRange.class, new MyComboBoxCellEditor());
    // Applies only to columns whose reported class is exactly java.lang.reflect.Array.
    setDefaultEditor(java.lang.reflect.Array.class, new MyComboBoxCellEditor());
    JTableHeader hdr = getTableHeader();
    // Doppelklick im Header -> Sortierung
    hdr.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
          sort(e.getX());
      }
    });
    // Both listeners are kept in fields so removeSearchKeyListener and removeRecordViewAdapter can
    // remove them again.
    addMouseListener(viewAdapter);
    addKeyListener(keyAdapter);
  }

  /**
   * Erzeugt CSV-String und packt ihn in die Zwischenablage.
   */
  final void toClipBoard()
  {
    TableModel model = getModel();
    // Only an IMyTableModel can produce CSV. With any other model the clipboard stays unchanged,
    // although Ctrl+C was still consumed.
    if (model instanceof IMyTableModel)
    {
      StringSelection selection = new StringSelection(((IMyTableModel)model).toCSV());
      // The selection serves as both the clipboard contents and the clipboard owner.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
  }

  /**
   * Zeigt die ausgewählte Zeile im Detail an
   */
  final void showTableRecordView()
  {
    int row = getSelectedRow();
    if (row == -1)
      return;
    TableModel model = getModel();
    // Each call builds a new view for the selected row. Only a JFrame or JDialog owner is passed
    // on; any other owner gets a new frame, as no owner does.
    if (owner != null)
    {
      if (owner instanceof JFrame)
        dialog = new TableRecordView((JFrame)owner, model, row);
      else if (owner instanceof JDialog)
        dialog = new TableRecordView((JDialog)owner, model, row);
      else
        dialog = new TableRecordView(new JFrame(), model, row);
    }
    else
      dialog = new TableRecordView(new JFrame(), model, row);
    dialog.setVisible(true);
  }

  /**
   * Sucht in der ausgewählten Spalte nach einer Zeile, deren Wert mit dem Zeichen beginnt.
   * Wird der Buschstabe gefunden so wird der Zeiger auf die gefundene Zeile gesetzt.
   *
   * @param evt Tastaturereignis
   */
  final void searchRow(KeyEvent evt)
  {
    // Searches the selected column, starting at the selected row, for a cell whose lower-cased
    // text starts with the typed character.
    char ch = evt.getKeyChar();
    // bei der Suche kommen nur Buchstaben in betracht
    if (!Character.isLetter(ch))
      return;
    int row = getSelectedRow();
    if (row == -1)
      return;
    // Set when the scan wraps from the last row to row 0. The loop then stops on reaching the
    // start row again.
    boolean second = false;
    int col = getSelectedColumn();
    int count = getRowCount();
    // The start row itself is checked first. Example: with 5 rows and row 3 selected, the order is
    // 3, 4, 0, 1, 2.
    int idx = row;
    // ab der aktuellen Zeile alle Zeilen einmal durchlaufen
    while (idx != row || !second)
    {
      Object value = getValueAt(idx, col);
      // The cell text and the typed character are compared lower-cased.
      if (value != null && value.toString().length() > 0
          && value.toString().toLowerCase().charAt(0) == Character.toLowerCase(ch))
      {
        row = idx;
        break;
      }
      if (idx == count - 1)
      {
        idx = 0;
        second = true;
      }
      else
        idx++;
    }
    // Without a match, row is still the start row, so the selection stays and is scrolled into
    // view.
    setRowSelectionInterval(row, row);
    scrollRectToVisible(getCellRect(row, 0, true));
  }

  /**
   * Sortiert ein IMyTableModel nach Spalte + Richtung
   *
   * @param column Spalte
   * @param ascending true - Aufsteigend  false - Absteigend
   */
  public void sort(int column, boolean ascending)
  {
    // Tables with more rows than TableHelper.MAX_SORTABLE_ROW_COUNT are not sorted, and the
    // request is silently ignored.
    if (!sortable())
      return;
    // Row indexes change when sorting, so the first-column value is kept and searched for
    // afterwards.
    markSelectedRow();
    TableHelper.sort(this, column, ascending);
    // Spaltenbreiten jetzt neu überprüfen
    checkSize();
    // Zeile wieder markieren
    markLastSelected();
  }

  /**
   * Das ausgewählte Objekt aus dem TableModel löschen
   */
  public void remove()
  {
    remove(getSelectedRow());
  }

  public void remove(int row)
  {
    if (row == -1) return;
    if (!(getModel() instanceof IMyTableModel))
      return;
    IMyTableModel model = (IMyTableModel)getModel();
    // The model returns the row to select after removal. A negative value leaves the selection as
    // it is.
    row = model.remove(row);
    // ist die vom Model gelieferte Zeile gültig, so wird sie markiert
    if (row >= 0)
      setRowSelectionInterval(row, row);
  }

  private boolean sortable()
  {
    if (getModel().getRowCount() <= TableHelper.MAX_SORTABLE_ROW_COUNT)
      return true;
    return false;
  }

  /**
   * Sortiert die Tabelle
   *
   * x Mausposition innerhalb des Tabellenheaders
   */
  protected void sort(int x)
  {
    if (!sortable())
      return;
    TableModel model = getModel();
    TableColumnModel tcm = getColumnModel();
    // The model sorts by model column, so the view column under the click is converted first.
    int viewColumn = tcm.getColumnIndexAtX(x);
    int modelColumn = convertColumnIndexToModel(viewColumn);
    if (model instanceof IMyTableModel)
    {
      // The value is read before sorting, so the row holding an equal value can be selected again
      // afterwards.
      Object value = getSelectedValue(modelColumn);
      IMyTableModel tModel = (IMyTableModel)getModel();
      tModel.sort(modelColumn);
      // nach dem Sortieren diesen einen Wert markieren
      select(value, modelColumn);
    }
  }

  /**
   * Ermittelt das zuletzt markierte Objekt
   *
   * columnIndex Spaltenindex
   */
  private Object getSelectedValue(int columnIndex)
  {
    int rowIndex = getSelectedRow();
    if (rowIndex == -1)
      return null;
    // The selected view row is used directly as a model row, which presumes the view does not
    // reorder rows.
    return getModel().getValueAt(rowIndex, columnIndex);
  }

  /**
   * Setzt die Markierung auf ein Objekt. Das Objekt wird in der angegebenen Spalte
   * gesucht. Wird es gefunden, so wird es markiert.
   *
   * value Markiertes Objekt
   * columnIndex Spaltenindex
   */
  private void select(Object value, int columnIndex)
  {
    // Values are compared by toString. If several rows match, the last one wins. If value is null
    // or not found, row 0 is selected.
    int row = 0;
    if (value != null)
    {
      Object obj = null;
      int rows = getModel().getRowCount();
      for (int i = 0; i < rows; i++)
      {
        obj = getModel().getValueAt(i, columnIndex);
        if (obj != null && obj.toString().equals(value.toString()))
        {
          row = i;
        }
      }
    }
    select(row);
  }

  /**
   * Wählt eine Zeile einer Tabelle aus und scrollt sie in den sichtbaren Bereich.
   *
   * Die ausgewählte Zeile soll nach dem Sortieren wieder wählbar werden sowie
   * innerhalb des Anzeigefensters liegen.
   *
   * @param rowIndex Index der Zeile
   */
  private void select(int rowIndex)
  {
    // an empty table has no row to select
    if (rowIndex >= getRowCount()) return;
    setRowSelectionInterval(rowIndex, rowIndex);
    scrollRectToVisible(getCellRect(rowIndex, 0, true));
  }

  /**
   * Markiert die zuletzt gewählte Zeile
   */
  private void markLastSelected()
  {
    // An empty table gives -1, so nothing is selected.
    int row = getLastSelect();
    if (row >= 0)
      select(row);
  }

  /**
   * Merkt sich den Wert der ersten Spalte der aktuell gewählten Zeile.
   */
  private void markSelectedRow()
  {
    int row = getSelectedRow();
    if (row != -1)
      lastSelected = getModel().getValueAt(row, 0);
    else
      lastSelected = null;
  }

  /**
   * Sucht in der ersten Spalte nach der zuletzt selektierten Zeile
   *
   * @return Rückgabe  Index der Zeile, 0 wenn nicht gefunden, -1 wenn die Tabelle leer ist
   */
  private int getLastSelect()
  {
    // Values in the first column are compared by toString, and the first match wins. Returns 0
    // when nothing was remembered or no row matches.
    int count = getModel().getRowCount();
    if (count == 0)
      return -1;
    if (lastSelected == null)
      return 0;
    Object value = null;
    for (int i = 0; i < count; i++)
    {
      value = getModel().getValueAt(i, 0);
      if (value != null && value.toString().equals(lastSelected.toString()))
        return i;
    }
    return 0;
  }

  /**
   * Schriftart im Header ändern
   */
  void setHeaderFont()
  {
    Font ft = getTableHeader().getFont();
    // Keeps the font family but forces bold at 12 points.
    getTableHeader().setFont(new Font(ft.getName(), Font.BOLD, 12));
  }

  /**
   * Ermittle die minimale Spaltenbreite für alle Spalten = Header-Breite
   */
  void setMinHeaderWidth()
  {
    int count = getColumnCount();
    for (int i = 0; i < count; i++)
       setMinHeaderWidth(i);
  }

  /**
   * Setzt die minimale Spaltenbreite für die angegebene Spalte
   */
  void setMinHeaderWidth(int col)
  {
    TableColumn column = getColumn(getColumnName(col));
    // MinWidth = Header-Breite + Abstand
    int minWidth = columnHeaderWidth(column);
    // Minimum width is the header width plus 10 pixels, e.g. 48 becomes 58.
    column.setMinWidth(minWidth + 10);
  }

  /**
   * Liefert die minimale Breite der Spalte = Header-Breite
   */
  int getMinHeaderWidth(int col)
  {
    TableColumn column = getColumn(getColumnName(col));
    return column.getMinWidth();
  }

  /**
   * Liefert die Breite des Spaltenheaders
   */
  int columnHeaderWidth(TableColumn col)
  {
    // The header renderer is always called with row 0 and column 0, whatever col is. Only the
    // header value changes between calls.
    TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
    Component comp = renderer.getTableCellRendererComponent(this, col.getHeaderValue(),
                                                            false, false, 0, 0);
    return comp.getPreferredSize().width;
  }

  /**
   * Liefert die Breite der Spalte
   */
  int getPreferredWidthForColumn(TableColumn col)
  {
    // zunächst Prüfen, ob die Header-Breite die längste ist!
    // Dann ist diese die bevorzugte Spaltenbreite
    int hw = columnHeaderWidth(col);
    // sonst muss die breiteste Zelle ermittelt werden
    int cw = widestCellInColumn(col);
    // Neither width includes the 10-pixel padding that callers add.
    return hw > cw ? hw : cw;
  }

  /**
   * Liefert Breite der breitesten Zelle
   */
  int widestCellInColumn(TableColumn col)
  {
    // Column Index in diesem Fall = Model Index
    int c = col.getModelIndex();
    int width = 0;
    int maxw = 0;
    // The model index is used as a view column index. This holds while column order stays fixed,
    // as set in init.
    for (int row = 0; row < getRowCount(); row++)
    {
      // Hole den Renderer für den aktuellen Zellindex
      TableCellRenderer renderer = getCellRenderer(row, c);
      // hole die Komponente für die Zelle
      Component comp = renderer.getTableCellRendererComponent(this,
                         getValueAt(row, c), false, false, row, c);
      width = comp.getPreferredSize().width;
      maxw = width > maxw ? width : maxw;
    }
    return maxw;
  }

  public static void main(String[] args)
  {
    String[] header =
    {
      "Spalte 1", "Spalte 2", "Spalte 3"
    };
    String[][] data =
    {
      {"1.1", "1.2", "1.3"},
      {"2.1", "2.2", "2.3"},
      {"3.1", "3.2", "3.3"},
      {"4.1", "4.2", "4.3"},
      {"5.1", "5.2", "5.3"},
      {"6.1", "6.2", "6.3"},
      {"7.1", "7.2", "7.3"}
    };
    final MyTable table = new MyTable(new MyArrayTableModel(header, data));
    table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e)
      {
        // Removes the selected row when Delete is pressed.
        if (KeyEvent.VK_DELETE == e.getKeyCode())
          table.remove();
      }
    });
    JScrollPane pane = new JScrollPane(table,
                               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                               JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JFrame frame = new JFrame(" Test MyTable");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(pane);
    frame.pack();
    frame.setVisible(true);
  }
}
