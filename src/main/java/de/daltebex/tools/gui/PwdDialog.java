/*
 * Guards program start and password changes for a password whose crypted form is kept in
 * Environment under PWD_PROPERTY. The static getPassword methods loop over attempts. Each attempt
 * calls input, which builds a fresh modal PwdDialog in input mode and checks the entry with
 * JCrypt.compare; a cancel, or a failure on the last attempt, ends the process. changeDialog shows
 * the same dialog in change mode with three fields, checks the old password and the confirmation,
 * then stores the crypt of the new one. Every show goes through showIt: init lays out the current
 * mode, setSize places the dialog, and the modal setVisible blocks until exit records the option
 * and the field texts.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.env.Environment;
import de.daltebex.tools.env.EnvironmentException;
import de.daltebex.tools.util.JCrypt;
import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.StringHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

/**
 *  das Passwort wird in der Environment gespeichert mit dem key PWD_PROPERTY,
 *  der Wert ist gemäß JCrypt-crypt verschlüsselt
 */
public final class PwdDialog extends JDialog implements ActionListener {
	// ----------------------------------
	// static
	// ----------------------------------
	public final static String PWD_PROPERTY = "setup.security.pwd";
	/**
	 * Return values of showInputDialog and showChangeDialog. option starts as CANCEL_OPTION, so
	 * closing the window without a button or key counts as cancel.
	 */
	public final static int OK_OPTION = 0;
	public final static int CANCEL_OPTION = 1;

	public static void getPassword() {
		// Defaults to three attempts and no info text.
		getPassword(3, null);
	}

	public static void getPassword(int max) {
		getPassword(max, null);
	}

	public static void getPassword(int max, String info) {
		// Each pass either returns after a successful input or catches that attempt's exception.
		// E.g. with max 3 and three wrong entries it retries twice and ends the process on i == 3;
		// with max 0 or less it returns at once without asking.
		for (int i = 1; i <= max; i++) {
			try {
				if (input(i, info))
					return;
			} catch (Exception e) {
				// The exception message tells the cases apart: a cancel ends the process on any
				// attempt, a wrong password only on the last one, and otherwise the loop silently
				// retries.
				if (PWD_ABORT.equals(e.getMessage())
					|| i == max) {
					GUITool.error(new JFrame(), e.getMessage());
					// fail never returns, because it ends the JVM with status 255 after printing
					// the message and the stack trace.
					fail("Fehler bei Pa\ufffdworteingabe", e);
				}
			}
		}
	}
	
	private static void fail(String msg, Exception e) {
		System.err.println(msg);
		e.printStackTrace();
		System.exit(255);
	}
	
	private static boolean input(int counter, String info) throws Exception {
		String pwd = Environment.getProperty(PWD_PROPERTY);
		// With no stored password there is nothing to check, so input succeeds without showing a
		// dialog.
		if (ObjectHelper.isNullOrEmpty(pwd))
			return true;

		String result = null;
		// counter goes into the dialog title to show the attempt number.
		PwdDialog dialog = new PwdDialog(counter, info);

		// zeige INPUT-DIALOG ...
		int choice = dialog.showInputDialog(new JFrame());

		// Cancel and a null entry both raise PWD_ABORT, which getPassword treats as final.
		if (choice == CANCEL_OPTION)
			throw new Exception(PWD_ABORT);

		result = dialog.getPasswd();
		if (result == null)
			throw new Exception(PWD_ABORT);

		boolean valid = false;
		try {
			// An IllegalArgumentException from JCrypt.compare leaves valid false, so it counts as
			// a wrong password and not as a cancel.
			valid = JCrypt.compare(pwd, result);
		} catch (IllegalArgumentException e) {
		}

		if (!valid)
			throw new Exception(PWD_INVALID);
			
		return true;
	}

	public static void changeDialog(JFrame owner, String info) {
		String current = null;
		try {
			// When no password is stored yet, the crypt of a fixed initial password is saved
			// first, so the old-password check below has a value to compare against. An
			// EnvironmentException here ends the method without showing a dialog.
			current = Environment.getProperty(PWD_PROPERTY);
			if (ObjectHelper.isNullOrEmpty(current)) {
				current = JCrypt.crypt("anfang");
				Environment.setProperty(PWD_PROPERTY, current);
				Environment.save();
			}
		}
		catch (EnvironmentException e) {
			return;
		}

		// The no-argument constructor sets counter to 1; info is assigned directly because it only
		// affects the title.
		PwdDialog dialog = new PwdDialog();
		dialog.info = info;
		int choice = dialog.showChangeDialog(owner);
		if (choice == OK_OPTION) {
			boolean error = false;
			String msg = "Fehler bei Pa\ufffdwort\ufffdnderung: ";
			String oldPwd = dialog.getPasswd();
			String newPwd = dialog.getNewPasswd();
			String confirm = dialog.getPasswdConfirm();
					
			try {
				// The checks run in order and stop at the first failure, so msg gets exactly one
				// reason. A wrong old password or an IllegalArgumentException from compare comes
				// first; the confirmation mismatch is tested only if the old password passed.
				if (!JCrypt.compare(current, oldPwd)) {
					error = true;
					msg += "altes Pa\ufffdwort war falsch";
				}
			}
			catch (IllegalArgumentException e) {
				error = true;
				msg += "mind. 1 Pa\ufffdwort war zu kurz oder ung\ufffdltig";
			}

			if (!error) {
				// newPwd is not null here, since OK_OPTION is only set by exit, which fills it
				// with String.valueOf of the field's characters.
				if (!newPwd.equals(confirm)) {
					error = true;
					msg += "neues Pa\ufffdwort und Best\ufffdtigung waren nicht identisch";
				}
			}			

			if (error) {
				GUITool.error(owner, msg);
			}
			else {
				try {
					// Only the crypt of the new password is stored and saved. An
					// IllegalArgumentException from JCrypt.crypt adds its message to msg and skips
					// setProperty, so the stored value stays as it was.
					String pwd = JCrypt.crypt(newPwd);
					Environment.setProperty(PWD_PROPERTY, pwd);
					Environment.save();
					GUITool.info(owner, "Pa\ufffdwort wurde ge\ufffdndert");
				}
				catch (IllegalArgumentException e) {
					msg += e.getMessage();
					GUITool.error(owner, msg);
				}
				catch (EnvironmentException e) {
				}
			}
		}
	}

	private final static String PWD_ABORT = "Pa\ufffdworteingabe wurde abgebrochen";
	private final static String PWD_INVALID = "Es wurde ein falsches Pa\ufffdwort eingegeben";
	
	//  --------------------------------------	
	//  Konstruktoren
	//  --------------------------------------	
	/**
	 *  Instanziere Passwortdialog (modal)
	 */
	public PwdDialog() {
		this(1, null);
	}
	/**
	 * Modality makes setVisible in showIt block until exit disposes the dialog.
	 */
	public PwdDialog(int counter, String info) {
		setModal(true);
		setResizable(false);
		this.counter = counter;
		this.info = info;
	}

	//  --------------------------------------	
	//  ACTION-handling
	//  --------------------------------------	
	public void actionPerformed(ActionEvent aEvent) {
		// Only the action commands cmd_Okay and cmd_Cancel close the dialog; any other command is
		// ignored and leaves it open.
		String cmd = aEvent.getActionCommand();
		if (cmd.equals("cmd_Okay")) {
			exit(OK_OPTION);
		}
		else if (cmd.equals("cmd_Cancel")) {
			exit(CANCEL_OPTION);
		}
	}

	//  --------------------------------------	
	//  zeige DIALOG an / hole Ergebnis
	//  --------------------------------------	

	public int showInputDialog(Frame owner) {
		// change = false selects the single-field layout and input label in init, and the smaller
		// size in setSize.
		change = false;
		setTitle(" Pa\ufffdwort eingeben, " + counter + ". Versuch");
		return showIt(owner);
	}

	public int showChangeDialog(Frame owner) {
		change = true;
		String title = " Pa\ufffdwort \ufffdndern";
		// When info is set it is prefixed to the title, e.g. info "Setup" gives a title starting
		// with "Setup - ".
		if (!StringHelper.isNullOrEmpty(info)) {
			title = info + " - " + title;
		}
		setTitle(title);
		return showIt(owner);
	}

	public int getOption() {
		return option;
	}

	public String getPasswd() {
		return pwdOld;
	}

	public String getNewPasswd() {
		return pwdNew;
	}

	public String getPasswdConfirm() {
		return pwdCnf;
	}

	/**
	 * init, pack and setSize must run before setVisible, because setVisible blocks on the modal
	 * dialog. option is read only after exit or a window close.
	 */
	private int showIt(Frame owner) {
		parent = owner;
		init();
		pack();
		// setSize runs after pack, so its fixed size replaces the packed one.
		setSize();

		setVisible(true);
		return option;
	}
	
	final void exit(int option) {
		this.option = option;

		// All three fields are read in either mode; unused fields give empty strings, never null.
		pwdOld = String.valueOf(pfOld.getPassword());
		pwdNew = String.valueOf(pfNew.getPassword());
		pwdCnf = String.valueOf(pfCnf.getPassword());

		// After dispose, the owner frame is brought to the front and gets focus again.
		dispose();
		if (parent != null) {
			parent.toFront();
			parent.requestFocus();
		}
		
		// In test mode the first close ends the JVM with status 0; the flag is reset before that.
		if (testMode) {
			testMode = false;
			System.exit(0);
		}
	}

	//  --------------------------------------	
	//  Atribute
	//  --------------------------------------	
	private Frame parent;
	private Container root;

	private JLabel orderLabel = new JLabel(" ", JLabel.CENTER);
	private int option = CANCEL_OPTION;
	private boolean change = false;

	private String pwdOld;
	private String pwdNew;
	private String pwdCnf;
	private int counter;
	
	/**
	 * pfOld is the only field in input mode and the old-password field in change mode.
	 */
	private JPasswordField pfOld = new JPasswordField(10);
	JPasswordField pfNew = new JPasswordField(10);
	JPasswordField pfCnf = new JPasswordField(10);
	private String info = null;

	private final static String INFO_CHANGE = " Bitte altes und 2x das neue Pa\ufffdwort eingeben:";
	private final static String INFO_INPUT = " Bitte Pa\ufffdwort eingeben:";

	//  --------------------------------------	
	//  init (+ layout)
	//  --------------------------------------	
	
	private void init() {
		root = getContentPane();
		root.setLayout(new BorderLayout(5, 5));

		pfOld.setEchoChar('*');
		pfNew.setEchoChar('*');
		pfCnf.setEchoChar('*');

		String label = INFO_INPUT;
		if (!StringHelper.isNullOrEmpty(info)) {
			label = info + " - " + label;
		}
		// In change mode the info prefix goes only into the title, not into this label.
		orderLabel.setText(change ? INFO_CHANGE : label);
		String blank = "   ";
		JPanel blind = null;
		JPanel lblPanel = null;
		JPanel pfPanel = null;
		// With rows fixed, GridLayout derives the column count from the number of components.
		// Three components in tree give (3+3-1)/3 = 1 column of three rows; single likewise gives
		// 1 column for its one component.
		GridLayout tree = new GridLayout(3, 3, 0, 5);
		GridLayout single = new GridLayout(1, 3, 0, 5);

		if (change) {
			// blind is the East filler, using the same grid and blank labels as the label panel on
			// the West side.
			blind = new JPanel(tree);
			blind.add(new JLabel(blank));
			blind.add(new JLabel(blank));
			blind.add(new JLabel(blank));

			lblPanel = new JPanel(tree);
			lblPanel.add(new JLabel(" Altes Pa\ufffdwort: ", JLabel.RIGHT));
			lblPanel.add(new JLabel(" Neues Pa\ufffdwort: ", JLabel.RIGHT));
			lblPanel.add(new JLabel(" Wiederholen: ", JLabel.RIGHT));

			pfPanel = new JPanel(tree);
			pfPanel.add(pfOld);
			pfPanel.add(pfNew);
			pfPanel.add(pfCnf);
		}
		else {
			blind = new JPanel(single);
			blind.add(new JLabel("     ")); 

			lblPanel = new JPanel(single);
			lblPanel.add(new JLabel("     ")); 

			pfPanel = new JPanel(single);
			pfPanel.add(pfOld);
		}

		// enter fuehrt "Okay" aus
		if (change)
			pfOld.addKeyListener(newListener); // enter fuehrt "Passwort neu" aus
		else
			pfOld.addKeyListener(okayListener);
		pfNew.addKeyListener(cnfListener); // enter fuehrt "Passwort bestätigt" aus
		pfCnf.addKeyListener(okayListener); // enter fuehrt "Okay" aus
		
		// escape fuehrt "Cancel" aus
		pfOld.addKeyListener(cancelListener);	
		pfNew.addKeyListener(cancelListener);
		pfCnf.addKeyListener(cancelListener);

		JButton okayButton = GUITool.getOkayButton(this);
		JButton cancelButton = GUITool.getCancelButton(this);	

		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
		btnPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
		btnPanel.add(okayButton);
		btnPanel.add(cancelButton);
	
		root.add(orderLabel, "North");
		root.add(lblPanel, "West");
		root.add(pfPanel, "Center");
		root.add(blind, "East");
		root.add(btnPanel, "South");
	}

	/**
	 * The screen size is read once, when the class loads, and is used for centering.
	 */
	private static final Dimension res = Toolkit.getDefaultToolkit().getScreenSize();

	private void setSize() {		
		Dimension dim = change 
		              ? new Dimension(350, 165) 
			          : new Dimension(250, 115);

		// Centers the dialog on screen, e.g. a 1920x1080 screen and the 350x165 change size give
		// (785, 457). A visible owner instead places it 50 px right of and 25 px below the owner's
		// top-left corner. The JFrame passed by input is never shown, so that dialog is centered.
		Point p = new Point((res.width - dim.width)/2, (res.height - dim.height)/2);

		if (parent != null && parent.isVisible()) {
			Rectangle r = parent.getBounds();
			p.x = r.x + 50;
			p.y = r.y + 25;
		}
		setBounds(p.x, p.y, dim.width, dim.height);

	}
	
	//  --------------------------------------	
	//  KEY-listener
	//  --------------------------------------	

	private KeyListener okayListener =
		new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					exit(OK_OPTION);
				}
			}
		};

	/**
	 * Used only in change mode, where it replaces okayListener on pfOld.
	 */
	private KeyListener newListener =
		new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					pfNew.requestFocus();
				}
			}
		};

	private KeyListener cnfListener =
		new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					pfCnf.requestFocus();
				}
			}
		};

	private KeyListener cancelListener =
		new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					exit(CANCEL_OPTION);
				}
			}
		};

	/**
	 * Set only by main.
	 */
	static boolean testMode = false;
	
	/**
	 * Standalone test of the change dialog without an owner, so setSize centers it on screen.
	 */
	public static void main(String[] args) {
		testMode = true;
		PwdDialog dialog = new PwdDialog();
		int option = dialog.showChangeDialog(null);
		System.out.println("selected option was: " + option);
	}
}
