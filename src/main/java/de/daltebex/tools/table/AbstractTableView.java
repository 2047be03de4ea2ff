package de.daltebex.tools.table;

import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.util.TableHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Abstrakte Klasse zum Erzeugen eines TableView-JDialog's
 *
 */
public abstract class AbstractTableView extends JDialog {
  /** Ist das Objekt die Hauptklasse */
	protected static boolean isMain = false;
	/** Parentklasse */
	protected Window parent = null;
	/** Tabelle der Anwendung */
	protected JTable table = null;
	/** Detailansicht der Tabelle */
	protected TableRecordView dialog = null;
	
	/**
	 * 1. Initialisierung des Tabellenfensters,
	 *    mit einem Model, das in das Panel
	 *    eingebunden wird.
	 *
	 * @param JFrame (Parentklasse, die den Fokus
	 *                nach dem Beenden erhaelt)
	 *
	 * @param AbstractTableModel
	 */
	protected AbstractTableView(JFrame frame,  AbstractTableModel model) {
		// Non-modal, so the parent stays usable while the table is open.
		super(frame, "Tabellenansicht", false);
		init(frame, model);
	}
  
	/**
	 * 2. Initialisierung des Tabellenfensters,
	 *    mit einem Model, das in das Panel
	 *    eingebunden wird.
	 *
	 * @param JDialog    (Parentklasse, die den Fokus
	 *                    nach dem Beenden erhaelt)
	 *
	 * @param AbstractTableModel
	 */
	protected AbstractTableView(JDialog dialog, AbstractTableModel model) {
		super(dialog, "Tabellenansicht", false);
		init(dialog, model);
	}
  
	/**
	 * Beendet das Fenster.
	 */
	final void exit() {
		// Only a secondary view with a visible parent closes alone; otherwise the whole
		// application ends through System.exit(0).
		if (!isMain && parent != null && parent.isVisible()) {
			dispose();
			parent.toFront();
		}
		else
			System.exit(0);
	} // exit()
  
	private void init(Window parent, AbstractTableModel model) {
		this.parent = parent;
		table = new JTable(model);
		Container root = getContentPane();
		root.setLayout(new BorderLayout(5,5));
		root.add(GUITool.getJScrollPane(table));
		// The table must exist before finish(), which attaches listeners to it.
		finish();
	} // init()
  
	protected void finish() {
		// pack() runs first so the dialog has its preferred size before it is placed.
		pack();
		// getLocationOnScreen needs a showing parent, hence the visibility check; the dialog then
		// sits 25 pixels right of and below the parent's corner.
		if (parent != null && parent.isVisible()) {
			Point p = parent.getLocationOnScreen();
			setLocation(p.x+25, p.y+25);
		}
		else
			setLocation(50, 50);
    
		// Every call of finish() adds another set of these listeners.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				exit();
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if (KeyEvent.VK_ESCAPE == ke.getKeyCode())
					exit();
			} // keyPressed()
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if (me.getClickCount() == 2)
					showTableRecordView();
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if (me.getClickCount() == 2)
					sort(me.getX());
			}
		});
	} // finish()
  
	private int lastSorted = -1;
	private boolean reverse = false;
  
  /**
	 * Sortiert die Tabelle entsprechend der uebergebenen Koordinate.
	 *
	 * @param Koordinate-Position
	 */
	final void sort(int x) {
		TableColumnModel tcm = table.getColumnModel();
		int viewColumn = tcm.getColumnIndexAtX(x);
		// The view index is mapped to the model, so sorting follows the data even after columns
		// are moved.
		int tableColumn = table.convertColumnIndexToModel(viewColumn);
		// A new column starts with reverse off; double-clicking the same column again toggles the
		// direction.
		if (lastSorted != tableColumn) {
			reverse = false;
			lastSorted = tableColumn;
		}
		else
			reverse = !reverse;
		TableHelper.sort(table, tableColumn, reverse);
	} // sort(int)
  
  /**
	 * Startet die Detailansicht der Tabelle.
	 */
	final void showTableRecordView() {
		int row = table.getSelectedRow();
		if (row == -1)
			return;
    
		// The detail dialog is created once for this model and afterwards only switched to the
		// selected row.
		if (dialog == null)
			dialog = new TableRecordView(this, (AbstractTableModel)table.getModel(), row);
		else
			dialog.setData(row);
		dialog.setVisible(true);
	} // showTableRecordView()
}
