package de.daltebex.tools.table;

import de.daltebex.tools.database.JDBCConnection;
import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.model.MyResultSetTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.AbstractTableModel;

/**
 *
 * Zeigt die Definition (Spaltendefinition) und den zum Zeitpunkt aktuellen
 * Datenbestand einer Datenbanktabelle.
 * Da der TableViewer aus einem JFrame oder einem JDialog aufgerufen werden
 * kann, gibt es auch zwei Konstruktoren.
 */
public final class TableViewer extends JFrame {

    private Connection      dbCon     = null;
    private String          tblName   = null;
    private Window          parent    = null;
    private MyTable         columnTable = null;
    private MyTable         dataTable = null;
    private JTabbedPane     tabPane   = new JTabbedPane();

    // Konstruktoren: Aufruf als JDialog und als JFrame möglich

    public TableViewer(JFrame owner, Connection con, String tableName) {
        // The owner is not passed to the frame; it is only kept to bring it back to front on
        // close.
        super("Tabellenansicht: " + tableName);
        init(owner, con, tableName);
    }

    public TableViewer(JDialog owner, Connection con, String tableName) {
        super("Tabellenansicht: " + tableName);
        init(owner, con, tableName);
    }

    // GUI initialisieren

    private void init(Window owner, Connection con, String tableName) {
        this.parent  = owner;
        this.dbCon   = con;
        this.tblName = tableName;

        // Container hat ein BorderLayout als Layout-Manager
        Container root = getContentPane();
        root.setLayout(new BorderLayout(5, 5));

        // oberhalb der Tabellen muß der Verbindungsname erkennbar sein
        try {
            DatabaseMetaData dbmd = dbCon.getMetaData();
            // Any failure, including a null connection, shows "not connected" instead of the URL
            // and user.
            root.add(new JLabel(dbmd.getURL() + ": " + dbmd.getUserName()), BorderLayout.NORTH);
        } catch (Exception e) {
            root.add(new JLabel("not connected"), BorderLayout.NORTH);
        }

        // zwei TabPanels initialisieren: Tabellendefinition mit TableModel für die JDBC-Metadaten und aktueller Datenbestand aus der Tabelle
        tabPane.add("Tabellendefinition", getDefinitionTable());
        // The definition tab is added first and so is the one shown initially.
        tabPane.add("Aktueller Datenbestand", getDataTable());
        root.add(tabPane, BorderLayout.CENTER);
        finish();
    }

    // (1) Tabellendefinition (Metadaten) zur Anzeige in einem JScrollPane

    private JScrollPane getDefinitionTable() {
        // finish uses columnTable and dataTable, so both tabs must be built before it runs.
        columnTable = new MyTable(getDefinitionModel());
        return GUITool.getJScrollPane(columnTable);
    }

    // (2) aktueller Datenbestand zur Anzeige in einem JScrollPane

    private JScrollPane getDataTable() {
        dataTable = new MyTable(getDataModel());
        return GUITool.getJScrollPane(dataTable);
    }

    // aktueller Datenbestand der Tabelle
    private AbstractTableModel getDataModel() {
        Statement stmt = null;
        try {
            stmt = dbCon.createStatement();
            // Caps the rows fetched at JDBCConnection.MAX_ROW_SIZE.
            stmt.setMaxRows(JDBCConnection.MAX_ROW_SIZE);
            ResultSet rs = stmt.executeQuery("select * from " + tblName);
            return new MyResultSetTableModel(rs);
        } catch (SQLException e) {
            GUITool.error(this, "Tabellendaten konnten nicht gelesen werden\n" + e.getMessage());
            // On a read error the message is shown and an empty model keeps the tab buildable.
            return new MyListTableModel(new ArrayList());
        } finally {
            // Errors while closing the statement are ignored.
            if (stmt != null) try { stmt.close(); } catch (SQLException e) {/* ignored */}
        }
    }

    // JDBC-Metadaten der Tabellenspalten
    private IMyTableModel getDefinitionModel() {
        try {
            IMyTableModel model = getColumnModel();
            // Null catalog and schema do not narrow the search; "%" matches every column.
            try (ResultSet rs = dbCon.getMetaData().getColumns(null, null, tblName, "%")) {
                while (rs.next()) {
                    model.add(readColumnInfo(rs));
                }
            }
            return model;
        } catch (Exception e) {
            GUITool.error(this, "Tabellendefinition konnte nicht gelesen werden\n" + e.getMessage());
            // Any failure yields an empty model, so the tab still appears.
            return new MyListTableModel();
        }
    }

    // Inhalt einer ResultSet-Zeile ist ein Record einer Tabelle (als Typ/Größen-Definition einer Tabellenspalte)
    private Object[] readColumnInfo(ResultSet rs) throws SQLException {
        // Six values in the order of the header in getColumnModel.
        Object[] row = new Object[6];
        row[0] = rs.getString("COLUMN_NAME");
        row[1] = rs.getString("TYPE_NAME");
        row[2] = new Long(rs.getLong("COLUMN_SIZE"));
        row[3] = new Integer(rs.getInt("DECIMAL_DIGITS"));
        row[4] = rs.getObject("COLUMN_DEF");
        // Only columnNullable gives true; columnNoNulls and columnNullableUnknown both give false.
        row[5] = new Boolean(rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable);
        return row;
    }

    // definiert den Aufbau der JDBC-Metatabelle
    private IMyTableModel getColumnModel()  {
        final String[] header = new String[]{
                "Spalte",
                "Feldtyp",
                "L\ufffdnge",
                "Nachkomma",
                "Default",
                "NULL ?"
        };
        IMyTableModel model = new MyListTableModel(Arrays.asList(header));
        return model;
    }

    // standard-Tastatur-Befehle
    private KeyAdapter keyAdapter = new KeyAdapter() {
        // re-action of ESC-key
        public void keyPressed(KeyEvent e) {
            int code = e.getKeyCode();
            if (KeyEvent.VK_ESCAPE == code) exit();
        }
    };

    private void finish() {
        // equal keystrokes for dialog and tables
        // hier werden die standard-Tastaturbefehle auf alle weiteren Komponenten wie die TabellenPanels übertragen
        columnTable.addKeyListener(keyAdapter);
        dataTable.addKeyListener(keyAdapter);
        // ESC closes the viewer from the frame and from both tables.
        addKeyListener(keyAdapter);

        addWindowListener(new WindowAdapter()  {
            public void windowClosing(WindowEvent e)  {
                exit();
            }
        } );

        // Packing first gives the tables real sizes before checkSize and the size calculation.
        pack();

        // Zeilen einer Tabelle optimal darzustellen
        dataTable.checkSize();
        columnTable.checkSize();

        // Cursor auf der ersten Zeile positionieren
        if (columnTable.getRowCount() > 0) columnTable.setRowSelectionInterval(0, 0);
        if (dataTable.getRowCount() > 0)   dataTable.setRowSelectionInterval(0, 0);

        // The window size follows the definition table, plus 20 and 100 pixel margins, limited per
        // screen dimension.
        int width  = calculateWidth(columnTable.getTableWidth()  + 20);
        int height = calculateHeight(columnTable.getSize().height + 100);

        // Minimalgröße soll mindestens 400 Bildpunkte betragen
        if (height < 400) height = 400;

        setSize(width, height);

        // Fenster oben links positionieren
        setLocation(0, 0);
        // The constructor shows the frame itself, so callers need not call setVisible.
        setVisible(true);
        toFront();
    }

    private int calculateWidth(int tableWidth) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        return tableWidth < dim.width ? tableWidth : dim.width * 2 / 3;
    }

    private int calculateHeight(int tableHeight) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        return tableHeight < dim.height ? tableHeight : dim.height * 2 / 3;
    }

    final void exit() {
        // TableViewer wurde aus einem anderen Fenster aufgerufen
        if (parent != null) {
            dispose();
            parent.toFront();
            parent.requestFocus();
        } else {
            // TableViewer wurde "standalone" aufgerufen
            if (dbCon != null) {
                try {
                    dbCon.close();
                } catch (SQLException e) {/* ignored */}
            }
            System.exit(0);
        }
    }
}
