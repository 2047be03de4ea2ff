/*
 * Checks AdminDialog editing a properties file in the user's home, and Environment's sectioned
 * properties. In Environment, the text before the first dot of a key is the section. Environment
 * is static, so each test calls init before using it.
 */
package de.daltebex.tools.env;

import static de.daltebex.tools.TestSupport.first;
import static de.daltebex.tools.TestSupport.onEdt;
import static de.daltebex.tools.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JTable;

import org.junit.Test;

public class EnvTest
{
  @Test
  public void adminDialogEditsAPropertiesFile() throws Exception
  {
    File file = new File(System.getProperty("user.home"), "admintest.properties");
    Files.writeString(file.toPath(), "a.b=1\nc.d=2\n");
    // The dialog is given "admintest" without an extension, yet the edits land in
    // admintest.properties in the home directory. Reopening with the full name at 1035 finds the
    // same file.
    TestSupport.start(() -> AdminDialog.main(new String[]{"admintest"}));
    AdminDialog dialog = window(AdminDialog.class, "admintest");
    JTable table = first(dialog.getContentPane(), JTable.class);
    // All edits run on the event thread: a new third row is filled, the first row (a.b) is
    // selected and deleted, then the file is saved.
    onEdt(() -> {
      dialog.newLine();
      table.setValueAt("e.f", 2, 0);
      table.setValueAt("3", 2, 1);
      table.setRowSelectionInterval(0, 0);
      dialog.delLine();
      dialog.saveFile();
      dialog.dispose();
    });
    Properties saved = new Properties();
    saved.load(new FileInputStream(file));
    assertNull(saved.getProperty("a.b"));
    assertEquals("3", saved.getProperty("e.f"));

    TestSupport.start(() -> AdminDialog.main(new String[]{"admintest.properties"}));
    AdminDialog reopened = window(AdminDialog.class, "admintest");
    JTable again = first(reopened.getContentPane(), JTable.class);
    // Two rows remain (c.d and the added e.f), and the added row comes second.
    assertEquals(2, again.getRowCount());
    assertEquals("e.f", again.getValueAt(1, 0));
    // The first item of the first menu switches the dialog to default.properties with an empty
    // table.
    onEdt(() -> reopened.getJMenuBar().getMenu(0).getItem(0).doClick());
    assertTrue(reopened.getTitle().endsWith(": default.properties"));
    assertEquals(0, again.getRowCount());
    onEdt(reopened::dispose);
  }

  @Test
  public void environmentReadsSectionsAndSaves() throws Exception
  {
    // The key "nodot" has no section part, unlike the other keys.
    File file = TestSupport.file("env.properties", "setup.db.url=jdbc:h2:mem:x\nsetup.look.feel=metal\nlog.file=a.log\nnodot=1\n");
    Environment.init(file);
    assertEquals("jdbc:h2:mem:x", Environment.getProperty(EnvConstants.PROP_DB_URL));
    assertNull(Environment.getProperty("setup.db.user"));
    // The second argument is returned when the key is missing.
    assertEquals("SCOTT", Environment.getProperty("setup.db.user", "SCOTT"));
    assertTrue(Environment.getSections().contains("log"));
    assertEquals("metal", Environment.getSection("setup").getProperty("look.feel"));

    Environment.setProperty("setup.db.user", "SA");
    // After this save, addSection and removeSection are expected to reach the file themselves. The
    // reread at 1063 sees the frame section and no log section.
    Environment.save();
    Properties extra = new Properties();
    extra.setProperty("width", "300");
    Environment.addSection("frame", extra);
    Environment.removeSection("log");
    Environment.init(file);
    assertEquals("SA", Environment.getProperty("setup.db.user"));
    assertEquals("300", Environment.getProperty("frame.width"));
    assertNull(Environment.getProperty("log.file"));

    File later = TestSupport.file("env.properties", "");
    Environment.init(later);
    // The file is changed on disk behind Environment. After the next addSection and reread,
    // setup.a is still there, so that change is expected to survive.
    Files.writeString(later.toPath(), "setup.a=1\n");
    Environment.addSection("frame", extra);
    Environment.init(later);
    assertEquals("1", Environment.getProperty("setup.a"));
  }

  @Test(expected = EnvironmentException.class)
  public void aSectionIsAddedOnlyOnce() throws Exception
  {
    Environment.init(TestSupport.file("env.properties", "setup.a=1\n"));
    // The setup section already exists, so adding it again must throw EnvironmentException.
    Environment.addSection("setup", new Properties());
  }
}
