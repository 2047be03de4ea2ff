/*
 * A frame that shows all gif, png, ico and jpg files of one directory as icon buttons in a
 * scrollable grid, five per row, with a menu to pick another directory or exit. Each load swaps in
 * a new grid panel, sorts the files by lower-cased name, adds a button per file, then makes every
 * button as small as the smallest one and sizes the frame. The layout depends on fields inherited
 * from AbstractFrame, namely root and the minimum width and height.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ImageBrowser extends AbstractFrame
{
	private static final int MAX_HORIZONTAL = 5;

	public static void main(String[] args)
	{
		// A single argument replaces the default start directory, with backslashes turned into
		// slashes.
		DirectoryChooser.init();

		if (args.length == 1)
		{
			String path = args[0];
			IMAGE_PATH = Formatter.replace(path, '\\', '/');
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new ImageBrowser().setVisible(true);
			}
		});
	}

	/**
	 * init places the empty initial panel; loadImages then replaces it with the grid for the start
	 * directory.
	 */
	private ImageBrowser()
	{
		super("ImageBrowser");
		init();
		loadImages(new File(IMAGE_PATH));
		finish();
	}

	private static String IMAGE_PATH = System.getProperty("user.home") + "/Eigene Dateien/Eigene Bilder";
	private static final String LBL_FROM = "Images from: ";

	private JPanel pnlTitle = new JPanel(new GridLayout(1, 1));
	private JLabel lblTitle = new JLabel(LBL_FROM, JLabel.CENTER);

	private JScrollPane scroll = null;
	private JPanel pnlImages = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

	private void addImageButton(File image)
	{
		String path = image.getAbsolutePath();

		try
		{
			JButton btn = new JButton(Icons.getIcon(path));
			btn.setToolTipText(path);
			pnlImages.add(btn);
		}
		catch (IOException e)
		{
			System.err.println(e.getMessage());
		}
	}

	private void loadImages(File dir)
	{
		FilenameFilter filter = new FilenameFilter()
		{
			// Keeps regular files only and compares extensions case-insensitively, so "A.JPG" is
			// accepted.
			public boolean accept(File dir, String name)
			{
				File f = new File(dir, name);
				name = name.toLowerCase();

				if (f.isFile()
				        && (name.endsWith(".gif") || name.endsWith(".png") || name.endsWith(".ico") || name.endsWith(".jpg")))
				{
					return true;
				}
				return false;
			}
		};

		File[] images = dir.listFiles(filter);

		if ((images == null) || (images.length == 0))
		{
			// With no matching file the previous grid stays in place and only an error is shown.
			GUITool.error(this, "Es wurden keine passenden Eintr\ufffdge gefunden");
			return;
		}

		// Clearing must come before the new panel is made, since cleanMemory sets pnlImages to
		// null.
		cleanMemory();

		int summary = images.length;
		// Example: 12 images give 12 / 5 + 1 = 3 rows of 5 columns; an exact multiple such as 10
		// still adds a third, empty row.
		int lines = summary / MAX_HORIZONTAL + 1;
		pnlImages = new JPanel(new GridLayout(lines, MAX_HORIZONTAL));

		// Arrays.asList is backed by the array, so sorting the list orders the images array in
		// place for the loop below.
		Collections.sort(Arrays.asList(images), new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				String s1 = ((File)o1).getName().toLowerCase();
				String s2 = ((File)o2).getName().toLowerCase();
				return s1.compareTo(s2);
			}
		});

		for (int i = 0; i < images.length; i++)
		{
			addImageButton(images[i]);
		}

		pack();

		lblTitle.setText(new StringBuffer(LBL_FROM).append(dir.getAbsolutePath()).toString());

		addToRoot();
		checkSize();
		root.setVisible(true);
	}

	private void cleanMemory()
	{
		root.setVisible(false);
		root.removeAll();
		pnlImages.removeAll();
		pnlImages = null;
		System.gc();

		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{}
	}

	/**
	 * If the inherited minimum exceeds the packed size on either side, the minimum is used;
	 * otherwise the frame takes 75 percent of the screen, e.g. 1440x810 on a 1920x1080 screen.
	 */
	private void checkSize()
	{
		Dimension maxSize = getMinSize();
		setMaxSizes(maxSize);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dim = getSize();

		if ((minWidth > dim.width) || (minHeight > dim.height))
		{
			setSize(minWidth, minHeight);
		}
		else
		{
			setSize((int)(screen.width * 0.75), (int)(screen.height * 0.75));
		}
	}

	private Dimension getMinSize()
	{
		Dimension current = null;
		Dimension min = null;
		JButton btn = null;
		Component[] member = pnlImages.getComponents();
		int count = member.length;

		for (int i = 0; i < count; i++)
		{
			btn = (JButton)member[i];
			current = btn.getPreferredSize();

			if (min == null)
			{
				min = current;
			}

			// A button replaces the current minimum when either side is smaller, so the result is
			// not always the smallest on both sides: 40x60 followed by 50x30 gives 50x30.
			if ((current.width < min.width) || (current.height < min.height))
			{
				min = current;
			}
		}

		System.err.println(new StringBuffer("min size = ").append(min.width).append(" x ").append(min.height).toString());
		return min;
	}

	/**
	 * Giving every button the same preferred size makes the grid cells uniform before pack
	 * recomputes the frame size.
	 */
	private void setMaxSizes(Dimension dim)
	{
		Component[] member = pnlImages.getComponents();
		int count = member.length;

		for (int i = 0; i < count; i++)
		{
			((JButton)member[i]).setPreferredSize(dim);
		}

		pack();
	}

	private void addToRoot()
	{
		scroll = getScrollPane(pnlImages);
		root.add(pnlTitle, BorderLayout.NORTH);
		root.add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Instance initializers run before the constructor body, so this listener already exists when
	 * init builds the menu.
	 */
	private ActionListener listener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String cmd = e.getActionCommand();

			if ("cmd_Exit".equals(cmd))
			{
				exit();
			}
			else if ("cmd_Open".equals(cmd))
			{
				openDir();
			}
		}
	};

	private void openDir()
	{
		DirectoryChooser.open(this);
		final File dir = DirectoryChooser.getSelectedFile();

		// A null result means no directory was chosen, and the current grid stays as it is.
		if (dir == null)
		{
			return;
		}

		// Loading is queued on the event thread instead of running inside the menu action.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				loadImages(dir);
			}
		});
	}

	private void init()
	{
		pnlTitle.add(lblTitle);
		addToRoot();
		setJMenuBar(getMenu());
	}

	private JScrollPane getScrollPane(Component view)
	{
		return new JScrollPane(view, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	}

	private JMenuBar getMenu()
	{
		JMenuBar bar = new JMenuBar();
		JMenu menu = null;
		JMenuItem item = null;
		menu = new JMenu("Datei");
		item = new JMenuItem("Verzeichnis \ufffdffnen");
		item.setActionCommand("cmd_Open");
		item.addActionListener(listener);
		menu.add(item);
		item = new JMenuItem("Beenden");
		item.setActionCommand("cmd_Exit");
		item.addActionListener(listener);
		menu.add(item);
		bar.add(menu);
		return bar;
	}
}
