package de.daltebex.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Shared test helpers: H2 databases in Oracle mode with user and schema SCOTT, and finding the
 * windows and components that the programs show.
 */
public final class TestSupport
{
  private TestSupport()
  {
  }

  /** URL of a fresh H2 database whose user SCOTT (password tiger) owns the schema SCOTT. */
  public static String h2(String name) throws SQLException
  {
    File dir = new File(System.getProperty("java.io.tmpdir"), "tools-h2-" + ProcessHandle.current().pid());
    String base = "jdbc:h2:" + new File(dir, name).getAbsolutePath() + ";MODE=Oracle";
    try (Connection con = DriverManager.getConnection(base, "sa", "");
         Statement stmt = con.createStatement())
    {
      stmt.execute("CREATE USER IF NOT EXISTS SCOTT PASSWORD 'tiger' ADMIN");
      stmt.execute("CREATE SCHEMA IF NOT EXISTS SCOTT AUTHORIZATION SCOTT");
    }
    return base + ";SCHEMA=SCOTT";
  }

  public static Connection connect(String url, String... sql) throws SQLException
  {
    Connection con = DriverManager.getConnection(url, "SCOTT", "tiger");
    try (Statement stmt = con.createStatement())
    {
      for (String s : sql) stmt.execute(s);
    }
    return con;
  }

  public static File file(String name, String content) throws Exception
  {
    File file = new File(Files.createTempDirectory("tools").toFile(), name);
    Files.writeString(file.toPath(), content);
    return file;
  }

  /** Runs the task on its own thread, as modal dialogs block their caller. */
  public static Thread start(Runnable task)
  {
    Thread thread = new Thread(task);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  /** Waits for a showing window of the given type. */
  public static <T extends Window> T window(Class<T> type) throws Exception
  {
    return window(type, "");
  }

  /** Waits for a showing window of the given type whose title contains the text. */
  public static <T extends Window> T window(Class<T> type, String title) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing() && title(w).contains(title)) return type.cast(w);
      Thread.sleep(100);
    }
    throw new AssertionError("no window " + type.getSimpleName());
  }

  private static String title(Window w)
  {
    return w instanceof java.awt.Frame ? ((java.awt.Frame)w).getTitle()
         : w instanceof java.awt.Dialog ? ((java.awt.Dialog)w).getTitle() : "";
  }

  /** Waits for a showing option pane, closes it and returns its message. */
  public static String closeMessage() throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
      {
        List<JOptionPane> panes = all(w, JOptionPane.class);
        if (w instanceof JDialog && w.isShowing() && !panes.isEmpty())
        {
          SwingUtilities.invokeAndWait(w::dispose);
          return String.valueOf(panes.get(0).getMessage());
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no message shown");
  }

  public static <T extends Component> List<T> all(Container root, Class<T> type)
  {
    List<T> found = new ArrayList<>();
    for (Component c : root.getComponents())
    {
      if (type.isInstance(c)) found.add(type.cast(c));
      if (c instanceof Container) found.addAll(all((Container)c, type));
    }
    return found;
  }

  public static <T extends Component> T first(Container root, Class<T> type)
  {
    List<T> found = all(root, type);
    if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
    return found.get(0);
  }

  /** The button of the window whose text starts with the given one. */
  public static JButton button(Window w, String text)
  {
    for (JButton b : all(((RootPaneContainer)w).getContentPane(), JButton.class))
      if (b.getText().startsWith(text)) return b;
    throw new AssertionError(text);
  }

  public static void onEdt(Runnable task) throws Exception
  {
    SwingUtilities.invokeAndWait(task);
  }

  /** Lets the event queue run what was posted. */
  public static void settle() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {});
  }
}
