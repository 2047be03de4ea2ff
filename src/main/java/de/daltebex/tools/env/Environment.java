/*
 * Keeps one static Properties set loaded from a file, by default environment.properties in the
 * user's home directory, and lists the distinct key prefixes before the first dot as sections.
 * Reads load the file lazily through init. addSection, remove and removeSection change the set in
 * memory and then rewrite the whole file through save, while setProperty changes memory only. All
 * state is static and shared by every caller.
 */
package de.daltebex.tools.env;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Access to environment-properties.<br>
 * Normaly, there should be a file named 'environment.properties'
 * in the user's home directory.<br>
 * All access to values in the environment are done by this
 * Environment class.<br>
 */
public final class Environment {

	/* L & F */
	public static final String LF_METAL = "javax.swing.plaf.metal.MetalLookAndFeel";
	public static final String LF_MOTIF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	public static final String LF_WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	/* User-Home-Path */
	public static final String HOME = System.getProperty("user.home");

	/* default password */
	public static final String DEF_PWD = "AAMoXQmY6hFbI";

	private static final String DEFAULT_FILE = "environment.properties";

  /**
   * Replaced by init(File) and setFile; save writes to whichever file is set here.
   */
  private static File envFile = new File(HOME, DEFAULT_FILE);
	private static Properties env= new Properties();
	private static ArrayList sections= new ArrayList();


	public static void init(File propFile) throws EnvironmentException {
		envFile= propFile;
		clear();
		init();
	}

	public static void init() throws EnvironmentException {
		// Loading happens only while the set is empty, so once a file with entries has been read,
		// later calls reuse it; init(File) clears first to force a reload.
		if (!env.isEmpty()) return;
		try (FileInputStream in = new FileInputStream(envFile)) {
			env.load(in);
			Set keys= env.keySet();
			Iterator iterator= keys.iterator();

			while (iterator.hasNext()) {
				String key= (String)iterator.next();
				// The section is the text before the first dot: "setup.db.url" gives "setup". A key
				// without a dot belongs to no section.
				if (key.indexOf('.') == -1) continue;
				key= key.substring(0, key.indexOf('.'));

				if (!sections.contains(key)) {
					sections.add(key);
				}
			}
		}
		catch (IOException e) {
			// Read errors are wrapped, keeping only their message.
			throw new EnvironmentException(e);
		}
	}

	private static void clear() {
		env.clear();
		sections.clear();
	}

	public static void toScreen() {
		String key  = null;
		String value= null;

		Set keys          = env.keySet();
		Iterator iterator = keys.iterator();

		while(iterator.hasNext()) {
			key    = (String)iterator.next();
			value  = env.getProperty(key) ;
			System.out.println(key + "=" + value);
		}
	}

	public static void addSection(String section, Properties props)
	                   throws EnvironmentException  {

		// A section name may be added only once. Keys are stored as "section.key", and then the
		// whole file, read first if it exists, is rewritten.
		if (envFile.exists()) init();
		if (sections.contains(section)) {
			throw new EnvironmentException(new StringBuffer("Section '")
			                    .append(section).append("' already exist").toString());
		}

		sections.add(section);

		Enumeration keys= props.propertyNames();

		while (keys.hasMoreElements()) {
			String key= (String)keys.nextElement();
			// Each key gets the section prefix: key url in section db is stored as db.url.
			setProperty(section + "." + key, (String)props.get(key));
		}
		save();
	}

	public static void remove(String key) throws EnvironmentException  {
		if (envFile.exists()) init();
		env.remove(key);
		save();
	}

	public static void removeSection(String section)
	                   throws EnvironmentException  {

		if (envFile.exists()) init();
		Properties props= new Properties();

		Enumeration keys= env.propertyNames();

		while (keys.hasMoreElements()) {
			String key= (String)keys.nextElement();
			// The dot in the prefix keeps section db from removing the keys of a section dbx.
			if (!key.startsWith(section + ".")) {
				props.setProperty(key, env.getProperty(key));
			}
		}
		sections.remove(section);
		// The filtered copy replaces env, and keys outside the section keep their values.
		env= props;
		save();
	}

	public static Collection getSections() {
		return sections;
	}

	public static Properties getSection(String section) {

		Properties props= new Properties();

		Set keys          = env.keySet();
		Iterator iterator = keys.iterator();

		while(iterator.hasNext()) {
			String key= (String)iterator.next();
			if (key.startsWith(section)) {
				String value  = env.getProperty(key) ;
				// This method does not call init, so it reads whatever is loaded; with section
				// setup, key setup.db.url is returned as db.url.
				props.setProperty(key.substring(key.indexOf('.') + 1), value);
			}
		}
		return props;
	}

	public static String getProperty(String key)
	       throws EnvironmentException {
		init();
		return env.getProperty(key);
	}

	public static String getProperty(String key, String defValue) {
		String ret= null;
		try {
		  init();
		  ret= env.getProperty(key);
		}
		catch (EnvironmentException e) {
			// DO Nothing
		}
		// A load failure and a missing key both yield defValue.
		return ret != null ? ret : defValue;
	}

	// this does not store data in file ...
	public static void setProperty(String key, String value) {
		env.setProperty(key, value);
	}

	public static File getFile() throws EnvironmentException {
		init();
		return envFile;
	}

	public static void setFile(File envFile)
	       throws EnvironmentException {
		init(envFile);
	}

  public static void save() throws EnvironmentException {
	  // The file is rewritten with every entry currently in memory.
	  try (FileOutputStream out = new FileOutputStream(envFile)) {
    	env.store(out, "Environment settings");
    } catch (IOException e) {
      throw new EnvironmentException(e);
    }
  }
}
