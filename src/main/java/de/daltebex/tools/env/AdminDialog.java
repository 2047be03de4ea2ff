/*
 * Shows a modal Swing dialog for editing a properties file in the user's home directory as a
 * two-column table of names and values, sorted by name. Construction loads the file into props,
 * builds the menu and table from it and then shows the dialog. The File menu and the table's keys
 * add, delete, open, save and reload rows through the shared file and props fields. The inner
 * PropertyTableModel converts between Properties and rows, and PropertyTable sizes its columns to
 * the widest header or cell. Window closing, Escape and the Exit item all end in exit, which also
 * stops the JVM.
 */
package de.daltebex.tools.env;

import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.util.FileTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Simple alterable GUI over some property files.<br>
 */
public final class AdminDialog extends JDialog {

  private static final String EXT = ".properties";
  private static final String DEFAULT = "default";
  private static final String DEFAULT_FILE = DEFAULT + EXT;
  private static final String TITLE = "Administration Dialog";
  /**
   * Names passed to load are resolved against this directory.
   */
  private static final File HOME = new File(System.getProperty("user.home"));


  /**
   * The file being edited; load replaces it only while it is null or when reading fails.
   */
  private File file = null;
  /**
   * Holds the loaded entries; the table model fills its rows from it, and saveFile replaces it
   * with the rows read back from the table.
   */
  private Properties props = new Properties();
  private Container rootPane = null;
  private PropertyTableModel tblModel = null;
  private PropertyTable table = null;


  // Open a new properties-file
  private void openFile() {
    File f = FileTool.openFile(this, HOME, EXT, "Property-Files", DEFAULT, " Open a file:");
    // A null result ends the method with the current file and rows unchanged.
    if (f == null) return;
    file = f;
    newData(file.getName());
  }

  // Save file (for default save as ....)
  final void saveFile() {
    // Saving a file named default.properties first asks for a target file; a null result skips the
    // save.
    if (DEFAULT_FILE.equals(file.getName())) {
      File f = FileTool.createFile(this, HOME, EXT, "Property-Files", file.getName(), " Save file as:");
      if (f == null) return;
      file = f;
    }
    try {
    	// The edited rows become props; newData then re-reads the file just written, so the table
    	// and title match it.
    	props = tblModel.get();
      try (FileOutputStream out = new FileOutputStream(file)) {
        props.store(out, "Environment");
      }
      newData(file.getName());
    } catch (IOException e) {
      GUITool.error(this, new StringBuffer("Unable to save settings into file: ")
                .append(file.getAbsolutePath()).toString());
    }
  }

  // Add a new line into the table
  final void newLine() {
    tblModel.addRow(new Object[] {"key", "value"});
    // The new placeholder row is the last one, so its index is the row count minus one.
    select(table.getRowCount() - 1);
  }

  // Remove a line from the table
  final void delLine() {
    int row = table.getSelectedRow();

    if (row < 0) return;

    tblModel.removeRow(row);
    // Selection moves to the row above the removed one: removing row 3 selects row 2, removing row
    // 0 selects the new row 0; select does nothing once the table is empty.
    select(Math.max(row - 1, 0));
  }

  // Select row with index (zero-based)
  private void select(int row) {
    if (table.getRowCount() > 0) {
      table.setRowSelectionInterval(row, row);
      table.requestFocus();
    }
  }

  // create dialog instance and show
  private AdminDialog(String fileName) {
    // load must run first because initGUI reads file for the title and props for the table model.
    load(fileName);
    initGUI();
    finish();
  }

  private void finish() {
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (KeyEvent.VK_ESCAPE == e.getKeyCode()) exit();
      }
    });
    setModal(true);
    pack();
    // The fixed 400 by 400 size replaces the size pack computed.
    setSize(400, 400);
    setLocation(50, 50);
    // The dialog is modal, so this call blocks the calling thread until the dialog is disposed,
    // which happens only in exit.
    setVisible(true);
  }

  // create GUI
  private void initGUI() {
    setTitle(new StringBuffer(TITLE).append(": ").append(file.getName()).toString());
    setJMenuBar(getMenu());
    tblModel = new PropertyTableModel(this, props);
    table = new PropertyTable(this, tblModel);
    table.setHeaderFont();
    table.checkSize();
    table.addKeyListener(keyListener);
    JScrollPane pane = GUITool.getJScrollPane(table);
    rootPane = getContentPane();
    rootPane.setLayout(new BorderLayout(5, 5));
		rootPane.add(pane, BorderLayout.CENTER);
  }

  // create main menu
  private JMenuBar getMenu() {
    JMenu menu= new JMenu("File");
    menu.add(getMenuItem("New"));
    menu.add(getMenuItem("Open"));
    menu.add(getMenuItem("Save"));
    menu.addSeparator();
    menu.add(getMenuItem("Exit"));
	  JMenuBar bar= new JMenuBar();
    bar.add(menu);
    return bar;
  }

  // create MenuItem for the main menu
  private JMenuItem getMenuItem(String label) {
    JMenuItem item = new JMenuItem(label);
    // Each item carries an action command such as cmd_Save, which the shared actionListener
    // dispatches on.
    item.setActionCommand(getActionCommand(label));
    item.addActionListener(actionListener);
    addAccelerator(item, label);
    return item;
  }

  // create action command
  private String getActionCommand(String label) {
    if ("New".equals(label)) {
      return "cmd_New";
    } else if ("Open".equals(label)) {
      return "cmd_Open";
    } else if ("Save".equals(label)) {
      return "cmd_Save";
    } else if ("Exit".equals(label)) {
      return "cmd_Exit";
    }
    return "";
  }

  // add an accelerator to the menu
  private void addAccelerator(JMenuItem item, String label) {
    // Shortcuts are Alt+N, Alt+O, Ctrl+S and Alt+X; any other label gets no accelerator.
    KeyStroke keyStroke = null;
    if ("New".equals(label)) {
      keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK);
    } else if ("Open".equals(label)) {
      keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK);
    } else if ("Save".equals(label)) {
      keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK);
    } else if ("Exit".equals(label)) {
      keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.ALT_MASK);
    }
    if (keyStroke != null) {
      item.setAccelerator(keyStroke);
    }
  }

  // exit
  final void exit() {
    dispose();
    // System.exit ends the whole JVM right after dispose, so the code that opened the dialog does
    // not regain control.
    System.exit(0);
  }

  //  refresh data from other file
  private void newData(String fileName) {
    load(fileName);
    // The model is refilled from props because load may have replaced the props object.
    tblModel.load(props);
    table.checkSize();
    setTitle(new StringBuffer(TITLE).append(": ").append(file.getName()).toString());
  }

  // load file
  private void load(String fileName) {
    props.clear();

    if (fileName == null) fileName = DEFAULT_FILE;

    // A name such as app becomes app.properties; a null name became default.properties just above.
    if (!fileName.endsWith(EXT)) {
      fileName = new StringBuffer(fileName).append(EXT).toString();
    }

    // The name is used only while no file is set (New clears it); otherwise the current file is re-read.
    if (file == null) {
      file = new File(HOME, fileName);
    }

    try (FileInputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException e) {
      // A missing or unreadable file is not reported: the dialog falls back to an empty
      // default.properties in the home directory, and a later save then asks for a new name.
      fileName = DEFAULT_FILE;
      file = new File(HOME, fileName);
      props = new Properties();
    }
  }

  /**
   * Field initializers run before the constructor body, so this listener and keyListener exist
   * when initGUI builds the menu and table.
   */
  private ActionListener actionListener = new ActionListener () {
    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      if ("cmd_New".equals(cmd)) {
        // Clearing file makes newData load default.properties from the home directory instead of
        // re-reading the current file.
        file = null;
        newData(DEFAULT_FILE);
      } else if ("cmd_Open".equals(cmd)) {
        openFile();
      } else if ("cmd_Save".equals(cmd)) {
        saveFile();
      } else if ("cmd_Exit".equals(cmd)) {
        exit();
      }
    }
  };

  private KeyListener keyListener = new KeyAdapter() {
    public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      switch(keyCode) {
        case KeyEvent.VK_ESCAPE:
          exit();
          break;
        case KeyEvent.VK_S:
          if (e.isControlDown()) saveFile();
          break;
        case KeyEvent.VK_DELETE:
          // Consuming the event keeps the table's own key handling from acting on the same Delete
          // press.
          e.consume();
          delLine();
          break;
        case KeyEvent.VK_INSERT:
          newLine();
          break;
      }
    }
  };

  /* -----------------------
   * Helper
   */
  static class PropertyTableModel extends DefaultTableModel {

    final AdminDialog dialog;

    PropertyTableModel(AdminDialog dialog, Properties properties) {
      super();
      this.dialog = dialog;
      init();
      load(properties);
    }

    /**
     * Rows become properties in table order, so when two rows share a name the lower row's value
     * wins.
     */
    Properties get() {
    	Properties props = new Properties();
      int rows = getRowCount();
      for (int i = 0; i < rows; i++) {
        Object key = this.getValueAt(i, 0);
        Object value = this.getValueAt(i, 1);
        props.setProperty(key.toString(), value.toString());
      }
      return props;
    }

    void load(Properties props) {
      // Old rows are removed even when the new properties are empty, so an empty or missing file
      // shows an empty table.
      clear();
      if ( (props == null) || props.isEmpty()) return;
      LinkedList keys = keyList(props);
      add(keys, props);
    }

    private void add(LinkedList keys, Properties props) {
    	int size = keys.size();
    	for (int i=0; i < size; i++) {
    	  Object key = keys.get(i);
    	  Object value = props.getProperty(key.toString());
    	  add(key, value);
    	}
    }

    private LinkedList keyList(Properties props) {
      LinkedList keys = new LinkedList();
      Set set = props.keySet();
      for (Iterator iter = set.iterator(); iter.hasNext();) {
      	keys.add(iter.next().toString());
      }
      // Keys are sorted as strings, so rows appear in alphabetical order of their names whatever
      // the order in the file.
      Collections.sort(keys);
      return keys;
    }

    private void add(Object key, Object value) {
      addRow(new Object[] {key, value});
    }

    private void clear() {
      int rows = getRowCount();
      for (int i = 0; i < rows; i++) {
        // Removing row 0 each time works because every removal shifts the remaining rows up; the
        // count is read once beforehand.
        removeRow(0);
      }
    }

    private void init() {
      // Column names are added before any row, since DefaultTableModel fits each added row to the
      // current column count.
      columnIdentifiers.add("property name");
      columnIdentifiers.add("current value");
    }
  }


  static class PropertyTable extends JTable {

    final AdminDialog dialog;

    PropertyTable(AdminDialog dialog, PropertyTableModel model) {
      super(model);
      this.dialog = dialog;
      // Automatic resizing is off so the widths from checkSize are kept; reordering is disabled,
      // which keeps view and model column indexes equal.
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      getTableHeader().setReorderingAllowed(false);
      setMinHeaderWidth();
      setMyColor();
    }

    /* Header in fett
    */
    void setHeaderFont() {
    	Font ft = getTableHeader().getFont();
    	getTableHeader().setFont(new Font(ft.getName(), Font.BOLD, 12));
    }

    void checkSize() {
      // An empty table keeps its current widths.
      if (getModel().getRowCount() == 0) return;
      setMinHeaderWidth();
      int count = getColumnCount();
      for (int i = 0; i < count; i++) {
        TableColumn column = getColumn(getColumnName(i));
        int minWidth = getPreferredWidthForColumn(column);
        // Preferred width is the larger of header and widest cell plus 10 pixels: a header of 80
        // and a widest cell of 120 give 130.
        column.setPreferredWidth(minWidth + 10);
      }
      synchronized(this) {
        // Fitting and repainting are queued on the event thread, so they run after the width
        // changes above.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            PropertyTable.this.sizeColumnsToFit(-1);
            PropertyTable.this.getTableHeader().resizeAndRepaint();
          }
        });
      }
    }

    private void setMyColor() {
      setSelectionBackground(Color.red);
      setSelectionForeground(Color.white);
      setGridColor(Color.gray);
      setIntercellSpacing(new Dimension(1, 1));
    }

    private void setMinHeaderWidth() {
      int count = getColumnCount();
      for (int i = 0; i < count; i++) {
        TableColumn column = getColumn(getColumnName(i));
        int minWidth = columnHeaderWidth(column);
        // The minimum width keeps each header label fully visible, with 10 pixels to spare.
        column.setMinWidth(minWidth + 10);
      }
    }

    private int columnHeaderWidth(TableColumn col) {
      TableCellRenderer renderer= getTableHeader().getDefaultRenderer();
      Component comp= renderer.getTableCellRendererComponent(
                          this, col.getHeaderValue(), false, false, 0, 0);
      return comp.getPreferredSize().width;
    }

    private int getPreferredWidthForColumn(TableColumn col) {
      int hw = columnHeaderWidth(col);
      int cw = widestCellInColumn(col);
      return (hw > cw) ? hw : cw;
    }

    private int widestCellInColumn(TableColumn col) {
      // The model index is passed where JTable expects a view column; the two match because column
      // reordering is off.
      int c = col.getModelIndex();
      int width = 0;
      int maxw = 0;
      for (int row = 0; row < getRowCount(); row++) {
        TableCellRenderer renderer = getCellRenderer(row, c);
        Component comp = renderer.getTableCellRendererComponent(
                             this, getValueAt(row, c), false, false, row, c);
        width = comp.getPreferredSize().width;
        maxw = (width > maxw) ? width : maxw;
      }
      return maxw;
    }
  }

  /* ----------------------
   * Operations
   */
  public static AdminDialog getInstance(String fileName) {
    return new AdminDialog(fileName);
  }

  public static void main(String[] args) {
    String fileName = DEFAULT_FILE;
    // Exactly one argument names the file; any other count uses default.properties.
    if (args.length == 1) fileName = args[0];
    new AdminDialog(fileName);
  }
}
