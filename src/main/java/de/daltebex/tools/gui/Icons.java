/*
 * Loads image icons from the classpath through this class's loader and falls back to treating the
 * name as a file path when no resource is found.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;

import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

public final class Icons
{
	private static ClassLoader loader;

	static
	{
		loader = Icons.class.getClassLoader();
	}
	
	private Icons()
	{}

	/**
	 * The name is relative to de/daltebex/tools/images/.
	 */
	public static final ImageIcon get(String name) throws IOException
	{
		StringBuffer buffer = new StringBuffer("de/daltebex/tools/images/");
		buffer.append(name);
		String resource = buffer.toString().trim();
		return getFromURL(resource);
	}

	public static final ImageIcon getIcon(String path) throws IOException
	{
		// Backslashes become slashes so Windows-style paths still match resource names.
		String resource = Formatter.replace(path, "\\", "/").trim();
		return getFromURL(resource);
	}

	private static final ImageIcon getFromURL(String resource)
	    throws IOException
	{
		URL url = loader.getResource(resource);

		if (url != null)
		{
			return new ImageIcon(url);
		}

		// The ImageIcon(String) constructor reads the string as a file name, so absolute paths
		// from the file system work through this branch.
		return new ImageIcon(resource);
	}
}
