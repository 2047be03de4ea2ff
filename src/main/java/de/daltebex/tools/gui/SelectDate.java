/*
 * Shows a modal calendar dialog for picking a date. The constructor takes a start date, a position
 * and an optional external listener. init then wires the OK button to that listener and to one
 * that disposes the dialog, and mirrors each calendar change into a read-only text field as a long
 * German date. After the dialog closes, getDate returns the calendar held by the JCalendar.
 */
package de.daltebex.tools.gui;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Auswahl eines Datums.
 */
public class SelectDate extends JDialog {

	// ---------------------------------------------
	// static
	// ---------------------------------------------	

	private static DateFormat df = 
		DateFormat.getDateInstance(DateFormat.LONG, Locale.GERMAN);

	// ---------------------------------------------
	// Konstruktor
	// ---------------------------------------------	

	/**
	 *  Zeigt Kalendar zur Auswahl eines Datums (modal)
	 *  default Datum ist HEUTE
	 */
	public SelectDate(
		JFrame owner,
		Calendar initialValue,
		Point       p,
		ActionListener okayListener) 
	{
		// Passing true makes the dialog modal, so setVisible blocks until the OK button disposes
		// it.
		super(owner, " Datum ausw\ufffdhlen", true);

		if (p != null)
			location = p;
		// Only the time in millis of initialValue is copied into calendar. Without it, the dialog
		// starts at the current time from Calendar.getInstance.
		if (initialValue != null)
			calendar.setTimeInMillis(initialValue.getTimeInMillis());

        externalListener = okayListener;
		init();
	}

	/**
	 *  externen Befehl auslösen bei Datumauswahl
	 */
	public void changeExternalListener(ActionListener listener) {
		// Swaps only the external listener on the OK button; the dispose listener stays
		// registered.
		btnOkay.removeActionListener(externalListener);
		externalListener = listener;
		btnOkay.addActionListener(externalListener);
	}

	/**
	 *  gewähltes Datum
	 */
	public Calendar getDate() {
		return jCalendar.getCalendar();
	}

	// ---------------------------------------------
	// Atribute
	// ---------------------------------------------	 

	private Point location = new Point(50, 50);
	private JButton btnOkay = new JButton("Ausw\ufffdhlen");
	private JTextField tfDate = new JTextField();
	private Calendar calendar = Calendar.getInstance();
	private JCalendar jCalendar = new JCalendar(2);

	ActionListener externalListener = null;

	// ---------------------------------------------
	// ACTION-handler
	// schliesst Dialog bei Auswahl
	// ---------------------------------------------	 

	private ActionListener listener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};

	// ---------------------------------------------
	// calendar-listener
	// Kalendar bei neuem gewähltem Datum updaten
	// ---------------------------------------------	
	
	private PropertyChangeListener propListener = new PropertyChangeListener(){
		public void propertyChange(final PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("calendar")) {
				// Other property names are ignored. tfDate always shows the picked date in df's
				// long German format.
				jCalendar.setCalendar((Calendar)evt.getNewValue());
				tfDate.setText(df.format(jCalendar.getCalendar().getTime()));
			}
		}
	};

	// ---------------------------------------------
	// init
	// ---------------------------------------------	

	private void init() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window calls the external listener with command "exit" only in test
				// mode, where main supplies a non-null listener. Otherwise closing falls back to
				// JDialog's default close handling.
				if (isMain)
					externalListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exit"));
			}
		});

		tfDate.setEditable(false);
		if (externalListener != null) {
			btnOkay.addActionListener(externalListener);
		}
		btnOkay.addActionListener(listener);
		jCalendar.addPropertyChangeListener(propListener);
		// setCalendar runs after propListener is registered, so a resulting calendar change can
		// fill tfDate from the start.
		jCalendar.setCalendar(calendar);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jCalendar, BorderLayout.CENTER);
		getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);

		pack();
		// The fixed 250x250 size set after pack replaces the packed size.
		setSize(250, 250);
		setLocation(location);
		setResizable(false);
	}

	private JPanel getSouthPanel() {
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));	                   
		panel.add(tfDate);
		panel.add(btnOkay);
		return panel;
	}

	/**
	 *  Testwrapper
	 */
	public static void main(String[] args) {
		// isMain lets the window-close handler end the process through the listener, just as the
		// OK button does.
		isMain = true;

		SelectDate dialog =
			new SelectDate(
				null,
				Calendar.getInstance(),
				new Point(50, 50),
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						System.exit(0);
					}
				});

		dialog.setVisible(true);
	}
	static boolean isMain = false;
}
