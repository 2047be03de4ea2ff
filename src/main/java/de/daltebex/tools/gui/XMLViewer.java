package de.daltebex.tools.gui;

import de.daltebex.tools.model.MyXMLTreeModel;
import de.daltebex.tools.tree.MyTree;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * ein Java-Klasse, mit der man XML-Dateien visualisieren kann.
 *
 * Aufruf: javaw -cp .;%CLASSPATH% de.daltebex.tools.gui.XMLViewer <Pfad zur XML-Datei> 
 * Beispiel: javaw -cp .;%CLASSPATH% de.daltebex.tools.gui.XMLViewer c:\xml\myfile.xml
 * 
 */
public final class XMLViewer extends JFrame {

	public static void main(final String[] args){
		// The viewer takes exactly one argument. usage() ends the process with code 255, so
		// nothing below runs without a path.
		if (args.length != 1) usage(); // ein Argument erwartet
		
		File f = new File(args[0]);
		// A missing file also ends the process with code 255, before any window exists.
		if ( ! f.exists() ) {
			fail("Datei: " + f.getAbsolutePath() + " existiert nicht");
		}
		
		XMLViewer frame = new XMLViewer(f);
		frame.setVisible(true);
	}
	
	private static final String TITLE =
		" XML-Datei-Betrachter" + " (c) 2003 M.Muster, Musterstadt, Germany";
	
	private Window parent = null;
	
	private File file      = null;
	private MyXMLTreeModel treeModel = null;
	private MyTree tree = null;

	private XMLViewer(final File xmlFile) {
		this((JFrame) null, xmlFile);
	}
	
	public XMLViewer(final JFrame owner, final File xmlFile) {
		super(TITLE);
		set(owner, xmlFile);
		init();
	}
	
	public XMLViewer(final JDialog owner, final File xmlFile) {
		super(TITLE);
		set(owner, xmlFile);
		init();
	}
	
	private void set(final Window owner, final File xmlFile) {
		file = xmlFile;
		parent = owner;
	}
	
	private void init() {
		initGUI();
		if (tree != null) finish();
	}
	
	private void initGUI() { // Aufbau der grafischen Oberfläche
		try {
			treeModel = new MyXMLTreeModel(file);
		} catch(final Throwable t) {
			// For a standalone viewer fail() reaches exit() and System.exit(0); with an owner the
			// viewer is disposed and built no further, so no tree is built from a file that cannot
			// be read.
			fail(t);
			return;
		}
		tree = new MyTree(treeModel);
		
		Container root = getContentPane();
		root.setLayout(new BorderLayout());
		root.add(GUITool.getJScrollPane(tree), BorderLayout.CENTER);
	}
	
	private void finish() { // Abschluss für die grafische Oberfläche
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				exit();
			}
		});
		tree.addKeyListener(new KeyAdapter() {
			public void keyPressed(final KeyEvent e) {
				if (KeyEvent.VK_ESCAPE == e.getKeyCode()) {
					exit();
				}
			}
		});
		pack();
		// setSize after pack overrides the packed size, so the window always opens at 400 x 400.
		setSize(400, 400);
	}

	/**
	 * Without a parent the viewer is standalone, and closing it by window or Escape ends the JVM
	 * with code 0. With a parent, only this window goes and the owner is brought to the front.
	 */
	final void exit() {
		dispose();
		if (parent == null) {
			System.exit(0);
		} else {
			parent.toFront();
		}
	}

	// allgemeine Zwecke
	
	private static void usage() {
		fail("Programmaufruf: javaw -cp .;%CLASSPATH% de.daltebex.tools.gui.XMLViewer <Pfad zur XML-Datei>");
	}
	
	private static void fail(final String msg) {
		System.err.println(msg);
		// Code 255 marks start-up errors, as opposed to the 0 of a normal close.
		System.exit(255);
	}
	
	private void fail(final Throwable t) {
		GUITool.error(this, t.getClass().getName()+": "+t.getMessage());
		t.printStackTrace();
		exit();
	}

}
