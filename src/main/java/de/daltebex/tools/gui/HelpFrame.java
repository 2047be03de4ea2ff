/*
 * A single shared window shows help text read from a stream or a classpath resource in a
 * read-only, scrollable text area. Every static get method creates the window on first use, placed
 * 50 pixels from the owner passed then, and reuses it afterwards whatever owner is given. Each
 * read first clears the text, and only a complete read shows the window and brings it to the
 * front. Closing the window hides it rather than disposing it, so the shared instance stays
 * usable.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class HelpFrame extends JFrame
{
	private HelpFrame(JDialog owner)
	{
		super(" Hilfe anzeigen");
		parent = owner;
		init();
	}

	private HelpFrame(JFrame owner)
	{
		super(" Hilfe anzeigen");
		parent = owner;
		init();
	}

	private Container root;

	private JTextArea area;

	private Window parent;

	private static HelpFrame instance;

	private void init()
	{
		area = new JTextArea();
		area.setEditable(false);

		root = getContentPane();
		root.setLayout(new BorderLayout());
		root.add(new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

		setDefaultCloseOperation(HIDE_ON_CLOSE);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				unvisible();
			}
		});

		pack();
		setSize(400, 400);

		// The owner must be showing on screen at this point, or getLocationOnScreen throws.
		Point p = parent.getLocationOnScreen();
		setLocation(p.x + 50, p.y + 50);
	}

	final void unvisible()
	{
		setVisible(false);
	}

	public static void get(JFrame owner, InputStream in)
	{
		if (instance == null)
		{
			instance = new HelpFrame(owner);
		}

		instance.read(in);
	}

	public static void get(JDialog owner, InputStream in)
	{
		if (instance == null)
		{
			instance = new HelpFrame(owner);
		}

		instance.read(in);
	}

	public static void get(JFrame owner, String resource)
	{
		if (instance == null)
		{
			instance = new HelpFrame(owner);
		}

		instance.read(resource);
	}

	/**
	 * Reads 1024-byte chunks and decodes each with the platform default charset; a null stream
	 * leaves the area empty and the window unchanged.
	 */
	private void read(InputStream in)
	{
		area.setText(null);

		if (in == null)
		{
			return;
		}

		try
		{
			int read = -1;
			byte[] buf = new byte[1024];

			while ((read = in.read(buf)) != -1)
			{
				area.append(new String(buf, 0, read));
			}

			in.close();

			showArea();
		}
		catch (IOException e)
		{}
	}

	private void read(String resource)
	{
		area.setText(null);

		if (resource == null)
		{
			return;
		}

		try
		{
			// Backslashes are turned into slashes because classloader resource names use slashes;
			// a name not found returns without showing anything.
			resource = Formatter.replace(resource, "\\", "/").trim();
			URL url = ClassLoader.getSystemClassLoader().getResource(resource);
			if (url == null) return;
			InputStream in = url.openStream();
			read(in);
		}
		catch (IOException e)
		{}
	}

	private void showArea()
	{
		area.setCaretPosition(0);
		instance.setVisible(true);
		instance.toFront();
	}
}
