/*
 * A modal directory picker kept as one static instance. The open methods store the owner and work
 * out the start node, create the dialog only when none exists, and show it, while exit stores the
 * choice in static fields that getSelectedFile reads. The tree is rooted at the drive or
 * filesystem root of the start node, and openPath later finds and selects the start there on the
 * event thread. Tree selection keeps the disabled text field current up to date, and both
 * createNewDir and exit read that text. Start, last path and window size are static, so they carry
 * over from one opening to the next.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.model.MyFileTreeModel;
import de.daltebex.tools.tree.MyFileNode;
import de.daltebex.tools.tree.MyTree;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public final class DirectoryChooser extends JDialog {
	private static final String TITLE = "[ F1 ] = Dateien [ F5 ] = Aktualisieren [ F7 ] = Neu";
	/**
	 * Both the size each open restores and the minimum that checkSize enforces; exit stores the
	 * closing size here, so after a close at 600x700 the dialog can no longer be shrunk below
	 * that.
	 */
	private static int width = 400, height = 500;
	/**
	 * The dialog reused by every open until close disposes it and sets this back to null.
	 */
	private static DirectoryChooser instance = null;
	private static File userHome = new File(System.getProperty("user.home"));
	/**
	 * Tree path of the last Okay; openPath selects it without searching, and close or an open with
	 * an explicit file clears it.
	 */
	private static TreePath lastPath = null;
	/**
	 * Result of the last exit: null after Abbrechen, after an Okay with an empty text field, or
	 * after refresh.
	 */
	private static File selected = null;
	/**
	 * Node the tree should open at; openPath searches for home instead when this is null.
	 */
	private static MyFileNode start = null;
	/**
	 * Owner used when a new instance is built; exit ends the whole process when this is null.
	 */
	private static Window parent = null;
	/**
	 * Set by getDriveBar during initGUI and used right after to mark the drive of the tree root.
	 */
	private static MyDriveBar bar = null;
	private Container root;
	private JButton btnOkay;
	private JButton btnCancel;

	public static void main(String[] args) throws Exception {
		final JFrame frame = new JFrame();
		// Shown from the event thread, where openPath also selects the start; a show from another
		// thread can deadlock with that selection.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				open(frame, userHome);
			}
		});
		// Runs only after the dialog is hidden, because setVisible on the modal dialog blocks
		// inside invokeAndWait until exit.
		System.err.println("Selected file: " + getSelectedFile());
		System.exit(0);
	}

	/**
	 * Grows each too-small side back to the stored minimum, e.g. with 400x500 a resize to 300x600
	 * becomes 400x600; setSize is called only on a change, so the resize event it triggers finds
	 * nothing left to fix.
	 */
	final synchronized void checkSize() { // Dimension setzen
		boolean resize = false;
		Dimension dim = getSize();

		if (dim.width < width) {
			resize = true;
			dim.width = width;
		}

		if (dim.height < height) {
			resize = true;
			dim.height = height;
		}

		if (resize) {
			setSize(dim);
		}
	}

	/**
	 * Builds a new instance owned by a fresh JFrame and schedules the start selection without
	 * showing it; start is set first because the constructor reads it to pick the tree root.
	 */
	public static void init() {
		start = getFileNode(userHome);
		close(); // schliesst alte Instanz
		instance = new DirectoryChooser(new JFrame());
		instance.openPath();
	}

	public static void init(File openPath) {
		start = getFileNode(openPath);
		close(); // schliesst alte Instanz
		instance = new DirectoryChooser(new JFrame());
		instance.openPath();
	}

	// --------------------------------
	// --- Bildschirm etc. ---

	public static void open(Dialog owner) {
		open(owner, null);
	}

	public static void open(Frame owner) {
		open(owner, null);
	}

	public static void open(Dialog owner, File open) {
		startUp(owner, open);
	}

	public static void open(Frame owner, File open) {
		startUp(owner, open);
	}

	/**
	 * An explicit open file always wins over the previous start and the last path, and the home
	 * directory is the fallback. The owner only matters when no instance exists yet; a null owner
	 * gets a new JFrame.
	 */
	private static void startUp(Window owner, File open) {
		// Set before any constructor runs, because initGUI hands parent to the drive bar.
		parent = owner;

		if (start == null) {
			start = getFileNode(userHome);
		}

		// E.g. open(frame, /tmp) gives start /tmp and drops lastPath so /tmp is searched;
		// open(frame) keeps both, so the last Okay path is selected again.
		start = open != null ? getFileNode(open) : start;
		lastPath = open != null ? null : lastPath;

		// An existing instance keeps its tree model, so a new start only changes which path
		// openPath looks for in it.
		if (instance == null) {
			if (parent instanceof Frame) {
				instance = new DirectoryChooser((Frame) parent);
			} else if (parent instanceof Dialog) {
				instance = new DirectoryChooser((Dialog) parent);
			} else {
				parent = new JFrame();
				instance = new DirectoryChooser((Frame) parent);
			}
		}

		instance.setSize(width, height);
		instance.openPath();
		instance.setVisible(true);
	}

	/**
	 * Also drops the cached path so the next open searches again; selected and start stay.
	 */
	public static void close() {
		if (instance != null)
			instance.dispose();
		lastPath = null;
		instance = null;
	}

	public static File getSelectedFile() {
		return selected;
	}

	/////////////////////////////////////////////////////////////////////////////

	// Members:

	private JTextField current = new JTextField();
	MyTree tree = null;
	private MyFileTreeModel model = null;
	private JScrollPane pane = null;

	// Konstruktor:

	private DirectoryChooser(Dialog owner) {
		super(owner, TITLE, true);
		initGUI();
	}

	private DirectoryChooser(Frame owner) {
		super(owner, TITLE, true);
		initGUI();
	}

	/**
	 * The root comes from the first character of the start path: C:\Users\x gives "C:/", while
	 * /home/x starts with '/', which is not a letter, so the root stays "/".
	 */
	private JPanel getTreePanel() {
		if (start == null) {
			model = new MyFileTreeModel(false);

		} else {
			String rootPath = "/";
			char drive = start.getFile().getAbsolutePath().charAt(0);

			if (Character.isLetter(drive)) {
				rootPath = String.valueOf(drive) + ":/";
			}

			MyFileNode node = getFileNode(new File(rootPath));
			model = new MyFileTreeModel(node);
		}

		tree = new MyTree(model);

		pane = GUITool.getJScrollPane(tree);

		// Keeps the text field equal to the selected directory, which is what exit and
		// createNewDir read.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateCurrent(e.getNewLeadSelectionPath());
			}
		});

		// Tasten: F5 aktualisieren, F7 Verzeichnis erstellen, F1 Dateien anzeigen
		tree.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();

				if (keyCode == KeyEvent.VK_F5) {
					// refresh ignores a null path, so F5 without a selection does nothing.
					refresh(tree.getSelectionPath());

				} else if (keyCode == KeyEvent.VK_F7) {
					newDir();

				} else if (keyCode == KeyEvent.VK_F1) {
					showFileViewer();
				}
			}
		});

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new TitledBorder("| Verzeichnisse |"));
		panel.add(pane, BorderLayout.CENTER);
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new TitledBorder("| Auswahl |"));
		panel.add(getLabel(), BorderLayout.CENTER);
		panel.add(getButton(), BorderLayout.EAST);
		return panel;
	}

	private JPanel getLabel() {
		// Disabled, so only the tree selection can change the chosen path.
		current.setEnabled(false);
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));
		panel.add(new JLabel("Aktuelles Verzeichnis:"));
		panel.add(current);
		return panel;
	}

	private JPanel getButton() {
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));
		btnOkay = getButton("Okay");
		btnOkay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit(true);
			}
		});
		btnCancel = getButton("Abbrechen");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit(false);
			}
		});
		panel.add(btnOkay);
		panel.add(btnCancel);
		return panel;
	}

	/**
	 * Every drive button shares one listener that turns the button's trimmed text into the new
	 * start; Alle uses the node without a file, Home uses the home directory, and all three
	 * rebuild the model through refresh().
	 */
	private MyDriveBar getDriveBar(Window owner) {
		// Buttonleiste erstellen:
		ActionListener driveBarListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String label = ((JButton) e.getSource()).getText().trim();
				start = getFileNode(new File(label));
				refresh();
			}
		};

		bar = new MyDriveBar(owner, driveBarListener);
		JButton btn = bar.addButton(" Alle "); // Wurzelverzeichnis anzeigen

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start = getFileNode(null); // Wurzel
				refresh();
			}
		});

		btn = bar.addButton(" Home "); // Homeverzeichnis anzeigen
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start = getFileNode(userHome);
				refresh();
			}
		});
		return bar;
	}

	final void showFileViewer() {
		TreePath path = tree.getSelectionPath();

		if (path == null)
			return;

		File file = ((MyFileNode) path.getLastPathComponent()).getFile();
		// FileViewer shows itself from its constructor, so no reference is kept.
		new FileViewer(instance, file);
	}

	final void newDir() {
		TreePath path = tree.getSelectionPath();

		// createNewDir inserts below the selected node, so nothing opens without a selection.
		if (path == null)
			return;

		Point p = getLocationOnScreen();

		// Dialog öffnen und Name eingeben:
		NewDirDialog dialog = new NewDirDialog(this, this, (p.x + 50), (p.y + 50));
		dialog.setVisible(true);
		dialog.toFront();
	}

	/**
	 * The parent is the text field's path, which mirrors the tree selection. Blank names are
	 * ignored. If mkdir fails, for example because the name exists, the tree stays unchanged. On
	 * success the node is inserted under the selected node, then selected and expanded.
	 */
	private void createNewDir(String name) {
		if (name == null || name.trim().length() == 0)
			return;

		// Verzeichnis erstellen und an das Ende des
		// selektierten Verzeichnisses einfügen
		File file = new File(current.getText(), name);

		if (file.mkdir()) {
			TreePath path = tree.getSelectionPath();
			MyFileNode node = (MyFileNode) path.getLastPathComponent();
			path = model.insert(getFileNode(file), node);
			select(path);
			tree.expandPath(path);
		}
	}

	private void select(TreePath path) {
		if (path == null)
			return;
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
		tree.requestFocus();
	}

	final void refresh(TreePath path) {
		if (path == null)
			return;
		MyFileNode node = (MyFileNode) path.getLastPathComponent();
		// The node reloads its children first, then model.reload makes the tree redraw that
		// subtree.
		node.refresh();
		model.reload(node);
		tree.expandPath(path);
	}

	private void updateCurrent(TreePath path) {
		if (path == null)
			return;
		MyFileNode node = (MyFileNode) path.getLastPathComponent();
		File file = node.getFile();
		// A node without a file clears the field, so a following Okay yields a null selection.
		current.setText(file != null ? file.getAbsolutePath() : null);
	}

	private void openPath() { // Startpfad anwählen, wenn nicht null
		// The lookup runs later on the event thread, so open continues to setVisible without
		// waiting for find. A cached lastPath skips the search.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// The search runs only when no path is cached, with home as the target when start
				// is null.
				if (lastPath == null) {
					if (start == null) {
						lastPath = model.find(userHome);

					} else {
						lastPath = model.find(start);
					}
				}

				select(lastPath);
			}
		});
	}

	private void initGUI() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Closing the window and Escape both count as Abbrechen.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit(false);
			}
		});

		addComponentListener(new ComponentAdapter() { // Dimension setzen
			public void componentResized(ComponentEvent e) {
				checkSize();
			}
		});

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					exit(false);
				}
			}
		});

		root = getContentPane();
		root.setLayout(new BorderLayout(5, 5));

		// The drive bar is built first, and the tree panel before bar.activate, which reads the
		// root of the model created there.
		root.add(getDriveBar(parent), BorderLayout.NORTH);
		root.add(getTreePanel(), BorderLayout.CENTER);
		root.add(getBtnPanel(), BorderLayout.SOUTH);

		// aktive Buttonleiste anpassen:
		bar.activate(((MyFileNode) model.getRoot()).getFile().getAbsolutePath().charAt(0));
		pack();
	}

	/**
	 * Unlike getTreePanel, the new model is rooted at start itself rather than at its drive root;
	 * the old text and selection are cleared because they may not exist in the new tree.
	 */
	private void refresh() { // Aktualisieren
		current.setText(null);
		selected = null;
		model = new MyFileTreeModel(start);
		tree.setModel(model);
	}

	/**
	 * On Okay, start moves to the chosen directory, if one is chosen. Otherwise start becomes null,
	 * so the next open falls back to home while the old lastPath is kept. The window size is
	 * remembered either way.
	 */
	final void exit(boolean select) {
		// E.g. Okay with "/home/x" in the field gives File("/home/x"); Okay with an empty field or
		// any cancel gives null.
		selected = select && current.getText().length() > 0 ? new File(current.getText()) : null;
		start = selected != null ? getFileNode(selected) : null;
		// Only an Okay replaces the cached path, so the next open selects the confirmed directory
		// again.
		lastPath = select ? tree.getSelectionPath() : lastPath;
		width = getSize().width;
		height = getSize().height;
		setVisible(false);

		// Without an owner the chooser runs standalone, so hiding it ends the process.
		if (parent == null) {
			dispose();
			System.exit(0);
		}
	}

	// -----------------------------------
	// Hilfsmethoden

	private static JButton getButton(String label) {
		JButton button = new JButton(label);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setPreferredSize(new Dimension(80, 25));
		return button;
	}

	/**
	 * A null file gives the node built without a file, which the Alle button uses as the overall
	 * root.
	 */
	private static MyFileNode getFileNode(File file) {
		if (file != null) {
			return new MyFileNode(file, false);
		}
		return new MyFileNode(false);
	}

	/////////////////////////////////////////////////////////////////////////////

	// Innere Klasse für die Eingabe eines Namens:

	static class NewDirDialog extends JDialog {
		private int x, y;
		private Container root;
		private JButton btnOkay;
		private JButton btnCancel;
		private JTextField tfName;
		/**
		 * Receives the name through createNewDir; newDir passes the chooser both here and as
		 * owner.
		 */
		final DirectoryChooser chooser;

		NewDirDialog(DirectoryChooser chooser, DirectoryChooser owner, int x, int y) {
			super(owner, " Neues Verzeichnis anlegen", true);
			this.chooser = chooser;
			tfName = new JTextField();
			this.x = x;
			this.y = y;
			init();
		}

		private void init() { // Panels hinzufügen
			root = getContentPane();
			root.setLayout(new BorderLayout(0, 5));

			root.add(new JLabel("     "), BorderLayout.WEST);
			root.add(new JLabel("     Verzeichnisnamen eingeben:"), BorderLayout.NORTH);

			root.add(tfName, BorderLayout.CENTER);
			root.add(getBtnPanel(), BorderLayout.SOUTH);
			root.add(new JLabel("     "), BorderLayout.EAST);

			pack();
			// The fixed size set after pack overrides the packed size.
			setSize(250, 110);
			setLocation(x, y);
			setResizable(false);
		}

		private JPanel getBtnPanel() { // Buttons einfügen
			btnOkay = DirectoryChooser.getButton("Okay");
			btnCancel = DirectoryChooser.getButton("Abbrechen");

			btnOkay.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(true);
				}
			});

			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(false);
				}
			});

			// Enter in the name field acts like Okay.
			tfName.addKeyListener(new KeyAdapter() {

				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						close(true);
					}
				}
			});

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
			panel.setBorder(new EmptyBorder(3, 0, 5, 0));
			panel.add(btnOkay);
			panel.add(btnCancel);

			return panel;
		}

		// -------------------------------------

		final void close(boolean create) {
			// Creates before dispose; blank names are dropped in createNewDir.
			if (create) { // Verzeichnis erstellen:
				chooser.createNewDir(tfName.getText());
			}
			dispose();
		}
	}
}
