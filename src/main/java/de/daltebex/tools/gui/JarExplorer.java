/*
 * A non-modal dialog that shows the entries of one jar file as a tree in a scroll pane. The
 * constructor builds the tree from a root node wrapping the jar, then packs, sizes and shows the
 * dialog itself, so creating an instance is enough to display it. The main method expects exactly
 * one argument, the jar path, and ends the VM with status 255 when it is missing or the jar cannot
 * be opened.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.model.MyTreeModel;
import de.daltebex.tools.tree.MyJarNode;
import de.daltebex.tools.tree.MyTree;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.jar.JarFile;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class JarExplorer extends JDialog
{
	public JarExplorer(JarFile jarFile)
	{
		// Each dialog gets its own hidden frame as owner, and that owner is disposed once the
		// dialog closes.
		super(new JFrame(), false);
		file = jarFile;
		init();
	}

	private JarFile file;
	
	private MyTreeModel treeModel;
	
	private MyTree tree;

	private void init()
	{
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout(5, 5));
		pane.add(getTreePanel(), BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Closing the dialog also disposes the hidden owner, so it keeps no VM running, and closes
		// the jar.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				getOwner().dispose();
				try { file.close(); } catch (IOException x) { }
			}
		});
		pack();
		setTitle(" Jar File Explorer");
		setSize(400, 400);
		setVisible(true);
		toFront();
	}

	private JPanel getTreePanel()
	{
		// The tree panel goes through GUITool.getJScrollPane, which also installs the shared tree
		// cell renderer.
		MyJarNode root = new MyJarNode(file);
		treeModel = new MyTreeModel(root);
		tree = new MyTree(treeModel);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(GUITool.getJScrollPane(tree));
		return panel;
	}

	public static void main(String[] args)
	{
		if (args.length != 1)
		{
			fail("Programmaufruf: javaw -cp .;%CLASSPATH% de.daltebex.tools.gui.JarExplorer <Pfad zur Jar-Datei>");
		}

		try
		{
			new JarExplorer(new JarFile(args[0]));
		}
		catch (IOException e)
		{
			fail(new StringBuffer(e.getClass().getName()).append(" caught: ").append(e.getMessage()).toString());
		}

	}

	/**
	 * System.exit never returns, so main does not go on after a usage or open error.
	 */
	private static void fail(String msg)
	{
		System.err.println(msg);
		System.exit(255);
	}
}
