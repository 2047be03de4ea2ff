package de.daltebex.tools.util;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Static file helpers: reading text files line by line and choosing files to open or save.
 */
public abstract class FileTool
{
  private FileTool()
  {
  }

  public static BufferedReader getBufferedFileReader(File file) throws IOException
  {
    return new BufferedReader(new FileReader(file));
  }

  // returns the next non-blank line, or null at the end or on error
  public static String nextLine(BufferedReader reader)
  {
    String line = null;

    try
    {
      for (;;)
      {
        line = reader.readLine();

        if (line == null)
        {
          return null;
        }
        else if (line.trim().length() <= 0)
        {}
        else
        {
          return line;
        }
      }
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * Lets the user choose an existing file ending in ext; null when cancelled.
   */
  public static File openFile(Component parent, File dir, String ext, String description,
                              String defaultName, String title)
  {
    JFileChooser chooser = getChooser(dir, ext, description, defaultName, title);
    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
    return chooser.getSelectedFile();
  }

  /**
   * Lets the user choose a file to save into; ext is appended when missing. Null when cancelled.
   */
  public static File createFile(Component parent, File dir, String ext, String description,
                                String defaultName, String title)
  {
    JFileChooser chooser = getChooser(dir, ext, description, defaultName, title);
    if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
    return withExtension(chooser.getSelectedFile(), ext);
  }

  private static JFileChooser getChooser(File dir, String ext, String description,
                                         String defaultName, String title)
  {
    JFileChooser chooser = new JFileChooser(dir);
    chooser.setDialogTitle(title);
    chooser.setFileFilter(new FileNameExtensionFilter(description, ext.replace(".", "")));
    if (defaultName != null) chooser.setSelectedFile(withExtension(new File(dir, defaultName), ext));
    return chooser;
  }

  private static File withExtension(File file, String ext)
  {
    if (file.getName().toLowerCase().endsWith(ext.toLowerCase())) return file;
    return new File(file.getParentFile(), file.getName() + ext);
  }
}
