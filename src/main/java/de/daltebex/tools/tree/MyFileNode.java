package de.daltebex.tools.tree;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Repräsentiert
 * die Darstellung eines File-Knotens
 */
public class MyFileNode extends MyTreeNode
{
  public static final String SYSTEM = "Arbeitsplatz";
  /**
   * Captured once when the class loads; roots that appear later are not recognised by isRoot.
   */
  private static List roots = Arrays.asList(File.listRoots());
  private boolean includeFiles = true;
  private boolean error = false;

  /**
   * Standardkonstruktor
   */
  public MyFileNode()
  {
    this(SYSTEM, true);
  }

  /**
   * Einen neuen Knoten mit den Wurzelverzeichnissen anlegen
   * Dadurch wird klar, wann das File-System beginnt.
   *
   * @param includeFiles ob neben Verzeichnissen auch noch Files mitgealden werden sollen
   */
  public MyFileNode(boolean includeFiles)
  {
    this(SYSTEM, includeFiles);
  }

  /**
   * Einen neuen Knoten für das übergebene Dateiobjekt erzeugen.
   * Wenn das File eine Wurzel ist, wird ein Pfad angegeben.
   * Wenn nicht, wird der Name dargestellt.
   *
   * @param file File
   * @param includeFiles ob neben Verzeichnissen auch noch Files mitgealden werden sollen
   */
  public MyFileNode(File file, boolean includeFiles)
  {
    super(file);
    this.includeFiles = includeFiles;
  }

  // einen neuen Wurzelknoten anlegen
  private MyFileNode(String rootName, boolean includeFiles)
  {
    super(rootName);
    this.includeFiles = includeFiles;
  }

  public boolean getAllowsChildren()
  {
    if (isString())
    {
      return true;
    }
    File file = (File) getUserObject();
    // Roots allow children even when isDirectory reports false for them.
    return isRoot(file) ? true : file.isDirectory();
  }

  public boolean isLeaf()
  {
    // Explores before answering so that the children exist once the tree asks for them.
    if (!explored) explore();
    if (isString())
    {
      return false;
    }
    File file = (File) getUserObject();
    return isRoot(file) ? false : file.isFile();
  }

  public String toString()
  {
    String ret = null;

    if (isString())
    {
      ret = (String) getUserObject();
    }
    else
    {
      File file = (File) getUserObject();
      // A root's getName is empty (for C:\ or /), so roots show their absolute path instead.
      ret = isRoot(file) ? getRootPath(file) : file.getName();

      if (error)
      {
        ret += " nicht bereit beim Lesen";
      }
    }
    return ret;
  }

  /**
   * Alle auf den aktuellen Stand bringen.
   */
  public void refresh()
  {
    // Cleared before exploring again, because addFiles returns early while error is set.
    error = false;
    super.refresh();
  }

  /**
   * Das assoziierte FileObjekt holen
   *
   * @return File
   */
  public File getFile()
  {
    if (isString())
    {
      return null;
    }
    return (File) getUserObject();
  }

  /**
   * Wurde der Knoten auf der Top-Ebene erzeugt?
   *
   * @return boolean
   */
  public boolean isSystemView()
  {
    return SYSTEM.equals(getUserObject().toString());
  }

  protected void explore()
  {
    if (isString())
    {
      addRoots();
    }
    else
    {
      addFiles((File) getUserObject());
    }
    explored = true;
  }

  // prüft, ob das Argument eine Wurzel im System ist (C:, D: o.ä.)
  private static boolean isRoot(File f)
  {
    // Relies on File.equals, so the argument must match a root's path as returned by listRoots.
    if (roots.indexOf(f) >= 0) return true;
    return false;
  }

  // holt die Wurzel unter Verwendung des Vergleichsobjektes
  private static String getRootPath(File f)
  {
    return ((File) roots.get(roots.indexOf(f))).getAbsolutePath();
  }

  // CHECKS

  private boolean isString()
  {
    return getUserObject() instanceof String;
  }

  // wird für das Erzeugen der Wurzeln aufgerufen.
  private void addRoots()
  {
    int size = roots.size();
    for (int i = 0; i < size; i++)
    {
      add(new MyFileNode((File) roots.get(i), includeFiles));
    }
  }

  private void addFiles(File start)
  {
    // Once a read has failed, further attempts are skipped until refresh clears the flag.
    if (start.isFile() || error) return;

    try
    {
      // listFiles returns null when the directory cannot be read; the exception this causes below
      // is caught and sets error.
      File[] files = start.listFiles(filter);

      if (files.length > 0)
      {
        // Sorted before adding so that directories come first, then names ignoring case.
        Arrays.sort(files, comparator);
        for (int i = 0; i < files.length; i++)
        {
          File file = files[i];
          add(new MyFileNode(file, includeFiles));
        }
      }
    }
    catch (Exception e)
    {
      error = true;
    }
  }

  // filtert versteckte Dateien aus, ohne includeFiles auch alle Nicht-Verzeichnisse
  private FilenameFilter filter = new FilenameFilter()
  {
    public boolean accept(File dir, String name)
    {
      File f = new File(dir, name);
      if (includeFiles)
      {
        return !f.isHidden();
      }

      // nicht versteckt UND Verzeichnis
      return !f.isHidden() && f.isDirectory();
    }
  };

  // Sortierregel für Baumkanten
  private static Comparator comparator = new Comparator()
  {
    public int compare(Object o1, Object o2)
    {
      File f1 = (File) o1;
      File f2 = (File) o2;

      // nach Files/Verzeichnis
      if (f1.isDirectory() && f2.isFile())
      {
        return -1;
      }
      if (f1.isFile() && f2.isDirectory())
      {
        return 1;
      }

      // nach String
      return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
    }
  };

}
