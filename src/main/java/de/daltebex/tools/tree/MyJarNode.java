package de.daltebex.tools.tree;

import de.daltebex.tools.util.Formatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Repräsentiert
 * die Darstellung einer JAR-Datei.
 */
public class MyJarNode extends MyTreeNode
{
  private static final char DOT = '.';
  private static final char DELIM = '/';

  /**
   * Filled only on the node holding the JarFile; entry nodes keep these lists empty, so their
   * explore adds nothing.
   */
  List files = new ArrayList();
  List directories = new ArrayList();


/**
  * Einen Knoten für die übergebene JAR-Datei anlegen
  */
  public MyJarNode(JarFile file)
  {
    super(file);
  }

  private MyJarNode(JarEntry entry)
  {
    super(entry);
  }

  private MyJarNode(String name)
  {
    super(name);
  }

/**
   * Kann dieser Knoten Kinder haben?
   *
   * @return boolean
   */
  public boolean getAllowsChildren()
  {
    return true;
  }

  public boolean isLeaf()
  {
    if (!explored) explore();
    if (isFile())
    {
      return false;
    }
    if (isJarEntry())
    {
      return !isDirectory();
    }
    // Plain names created by addFilesToNode are always leaves.
    return true;
  }

  public String toString()
  {
    if (isFile())
    {
      return ((JarFile) getUserObject()).getName();
    }

    String ret = getUserObject().toString();
    if (isDirectory())
    {
      // Example: entry "de/daltebex/" becomes "de.daltebex." and is shown as "de.daltebex".
      ret = Formatter.replace(ret, String.valueOf(DELIM), String.valueOf(DOT));
      // das letzte Zeichen entfernen
      return ret.substring(0, ret.lastIndexOf(DOT));
    }
    return ret;
  }

  protected void explore()
  {
    if (isFile())
    {
      JarFile jf = (JarFile) getUserObject();
      Enumeration entries = jf.entries();
      while (entries.hasMoreElements())
      {
        JarEntry entry = (JarEntry) entries.nextElement();
        if (entry.isDirectory())
        {
          directories.add(entry);
        }
        else
        {
          files.add(entry);
        }
      }
    }

    createTree();
    explored = true;
  }

  private void createTree()
  {
    // Verzeichnisse und Dateien sortieren
    Collections.sort(directories, comparator);
    // Both lists sort by lowercased full name; children keep insertion order, so this sort fixes
    // the display order.
    Collections.sort(files, comparator);

    // je Verzeichnis einen Knoten samt Dateien anlegen
    Iterator iterator = directories.iterator();
    while (iterator.hasNext())
    {
      JarEntry entry = (JarEntry) iterator.next();
      // Every directory, however deep, becomes a direct child of the jar node and is shown by its
      // dotted path.
      MyJarNode node = new MyJarNode(entry);
      addFilesToNode(node);
      add(node);
    }
  }

  // bei einem Knoten dessen Dateien hinzufügen.
  private void addFilesToNode(MyJarNode node)
  {
    String path = ((JarEntry) node.getUserObject()).getName();
    Iterator iterator = files.iterator();
    while (iterator.hasNext())
    {
      JarEntry file = (JarEntry) iterator.next();
      String fullName = file.getName();
      // Example: "de/daltebex/A.class" gives sub "de/daltebex/" and name "A.class". Entries at the
      // top level of the archive get an empty sub, which matches no directory.
      int idx = fullName.lastIndexOf(DELIM);
      String sub = fullName.substring(0, idx + 1);
      String name = fullName.substring(idx + 1);
      if (sub.equals(path))
      {
        node.add(new MyJarNode(name));
      }
    }
  }

  // ist das ein Wurzelknoten? also das File?
  private boolean isFile()
  {
    return getUserObject() instanceof JarFile;
  }

  private boolean isJarEntry()
  {
    return getUserObject() instanceof JarEntry;
  }

  private boolean isDirectory()
  {
    if (!isJarEntry()) return false;
    JarEntry entry = (JarEntry) getUserObject();
    return entry.isDirectory();
  }


  // Sortierregel für Baumkanten
  private static Comparator comparator = new Comparator()
  {
    public int compare(Object o1, Object o2)
    {
      JarEntry e1 = (JarEntry) o1;
      JarEntry e2 = (JarEntry) o2;

      // nach String
      return e1.getName().toLowerCase().compareTo(e2.getName().toLowerCase());
    }
  };
}
