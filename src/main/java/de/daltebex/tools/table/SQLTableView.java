/*
 * Opens a window that shows one database table in two tabs: its column definitions, read from JDBC
 * metadata, and its current rows, fetched with a select capped at JDBCConnection.MAX_ROW_SIZE.
 * Both constructors hand off to init, which stores owner, connection and table name, adds a header
 * label and the tabs, then calls finish to attach Escape and close handlers, size, place and show
 * the window. exit either disposes and returns focus to the owner, or, when there is no owner,
 * closes the connection and ends the JVM.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.database.JDBCConnection;
import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.model.MyResultSetTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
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

public final class SQLTableView extends JFrame {

	private Connection dbCon = null;
	private String tblName = null;
	private Window parent = null;
	private MyTable columnTable = null;
	private MyTable dataTable = null;
	private JTabbedPane tabPane = new JTabbedPane();

	public SQLTableView(JFrame owner, Connection con, String tableName) {
		super(new StringBuffer("Tabellenansicht: ").append(tableName)
				.toString());
		init(owner, con, tableName);
	}

	public SQLTableView(JDialog owner, Connection con, String tableName) {
		super(new StringBuffer("Tabellenansicht: ").append(tableName)
				.toString());
		init(owner, con, tableName);
	}

	private void init(Window owner, Connection con, String tableName) {

		this.parent = owner;
		this.dbCon = con;
		this.tblName = tableName;

		Container root = getContentPane();
		root.setLayout(new BorderLayout(5, 5));

		// Any failure reading the metadata, including a closed or null connection, only changes
		// the header label; the tabs are still built.
		try {
			DatabaseMetaData dbmd = dbCon.getMetaData();
			root.add(new JLabel(dbmd.getURL() + ": " + dbmd.getUserName()),
					BorderLayout.NORTH);
		} catch (Exception ex) {
			root.add(new JLabel("not connected"), BorderLayout.NORTH);
		}

		tabPane.add("Tabellendefinition", getDefinitionTable());
		tabPane.add("Aktueller Datenbestand", getDataTable());
		root.add(tabPane, BorderLayout.CENTER);

		finish();
	}

	private JScrollPane getDefinitionTable() {
		columnTable = new MyTable(getDefinitionModel());
		return GUITool.getJScrollPane(columnTable);
	}

	private JScrollPane getDataTable() {
		dataTable = new MyTable(getDataModel());
		return GUITool.getJScrollPane(dataTable);
	}

	/**
	 * Closing the statement in finally also closes rs under JDBC, so the model has to take what it
	 * needs from rs while it is being constructed.
	 */
	private AbstractTableModel getDataModel() {

		Statement stmt = null;
		try {
			stmt = dbCon.createStatement();
			stmt.setMaxRows(JDBCConnection.MAX_ROW_SIZE);
			ResultSet rs = stmt.executeQuery(new StringBuffer(
					"select * from ").append(tblName).toString());
			return new MyResultSetTableModel(rs);
		} catch (SQLException e) {
			GUITool.error(this, new StringBuffer(
					"Tabellendaten konnten nicht gelesen werden\n").append(
					e.getMessage()).toString());
			// On error an empty list model is returned, so the tab still appears, with no rows.
			return new MyListTableModel(new ArrayList());
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException esql) {
				}
			}
		}
	}

	private IMyTableModel getDefinitionModel() {

		try {
			IMyTableModel model = getColumnModel();
			// Null catalog and schema match any, and "%" selects every column; tblName is used as
			// a name pattern, so it is not escaped.
			ResultSet rs = dbCon.getMetaData().getColumns(null, null, tblName,
					"%");
			while (rs.next()) {
				model.add(readColumnInfo(rs));
			}
			rs.close();
			return model;
		} catch (Exception ex) {
			GUITool
					.error(this,
							new StringBuffer(
									"Tabellendefinition konnte nicht gelesen werden\n")
									.append(ex.getMessage()).toString());
			return new MyListTableModel();
		}
	}

	private Object[] readColumnInfo(ResultSet rs) throws SQLException {

		// The order of these six values must match the six headers built in getColumnModel.
		Object[] row = new Object[6];
		row[0] = rs.getString("COLUMN_NAME"); // Name
		row[1] = rs.getString("TYPE_NAME");// Typname
		row[2] = new Long(rs.getLong("COLUMN_SIZE")); // Length
		row[3] = new Integer(rs.getInt("DECIMAL_DIGITS")); // Precision
		row[4] = rs.getObject("COLUMN_DEF"); // Default values
		// Only columnNullable gives true; columnNoNulls and columnNullableUnknown both give false.
		row[5] = new Boolean(rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable); // nullable ?
		return row;
	}

	private IMyTableModel getColumnModel() {
		IMyTableModel model = new MyListTableModel(Arrays.asList(new String[] {
				"Spalte", "Feldtyp", "L\ufffdnge", "Nachkomma", "Default", "NULL ?" }));
		return model;
	}

	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			if (KeyEvent.VK_ESCAPE == code)
				exit();
		}
	};

	private int calculateWidth(int tableWidth) {

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Keeps the table width if it fits the screen, otherwise uses two thirds of it: on a
		// 1920-pixel screen, 800 stays 800 but 2000 becomes 1280.
		return ((tableWidth < dim.width) ? tableWidth : ((
				dim.width * 2 / 3)));
	}

	private int calculateHeight(int tableHeight) {

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		return ((tableHeight < dim.height) ? tableHeight : ((
				dim.height * 2 / 3)));
	}

	private void finish() {

		columnTable.addKeyListener(keyAdapter);
		this.addKeyListener(keyAdapter);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});

		// pack runs first so the tables have real sizes before checkSize and the size calculation
		// below read them.
		this.pack();

		dataTable.checkSize();
		columnTable.checkSize();
		// The row count is checked because selecting row 0 in an empty table throws.
		if (columnTable.getRowCount() > 0)
			columnTable.setRowSelectionInterval(0, 0);
		if (dataTable.getRowCount() > 0)
			dataTable.setRowSelectionInterval(0, 0);

		// set the size
		int width = calculateWidth(columnTable.getTableWidth() + 20);
		int height = calculateHeight(columnTable.getSize().height + 100);

		// The 400-pixel minimum is applied after the screen cap, so the height never goes below
		// 400.
		if (height < 400)
			height = 400;
		this.setSize(width, height);

		Point p = new Point(0, 0);

		if (parent != null) {
			// getLocationOnScreen requires the owner to be showing; the new window is offset 50
			// pixels right and down from it.
			Point p1 = parent.getLocationOnScreen();
			p.x = p1.x + 50;
			p.y = p1.y + 50;
		}

		this.setLocation(p);
		this.setVisible(true);
		this.toFront();
	}

	final void exit() {

		// With an owner the connection is left open for the caller; only a window without an owner
		// closes it.
		if (parent != null) {
			this.dispose();
			parent.toFront();
			parent.requestFocus();
		} else {
			if (dbCon != null) {
				try {
					dbCon.close();
				} catch (SQLException ex) {
				}
			}
			System.exit(0);
		}
	}

}
