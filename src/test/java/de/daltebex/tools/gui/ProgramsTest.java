/*
 * Drives several small Swing programs and dialogs and checks what they show or print. A blocking
 * call, such as the password gate or a dialog that waits for input, runs on a thread from
 * TestSupport.start. The test then finds the window with window and acts on it through onEdt, so
 * each step waits for the dialog before filling it. Tests that capture System.out swap in a buffer
 * and restore the stream in a finally block, so later tests print to the console again.
 */
package de.daltebex.tools.gui;

import static de.daltebex.tools.TestSupport.all;
import static de.daltebex.tools.TestSupport.first;
import static de.daltebex.tools.TestSupport.onEdt;
import static de.daltebex.tools.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JCalendar;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.env.Environment;
import de.daltebex.tools.util.JCrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

import org.junit.Test;

public class ProgramsTest
{
  /**
   * Finds the open PwdDialog by its title and fills its password fields in the order all returns
   * them. It then confirms with OK, all on the event dispatch thread. Fields beyond the given
   * passwords keep their text. Passing more passwords than there are fields fails with an index
   * error inside the lambda.
   */
  private static void enter(String title, String... passwords) throws Exception
  {
    PwdDialog dialog = window(PwdDialog.class, title);
    List<JPasswordField> fields = all(dialog.getContentPane(), JPasswordField.class);
    onEdt(() -> {
      for (int i = 0; i < passwords.length; i++) fields.get(i).setText(passwords[i]);
      dialog.exit(PwdDialog.OK_OPTION);
    });
  }

  @Test
  public void passwordGateAndPasswordChange() throws Exception
  {
    // Starts from a settings file holding the default password, so the gate and the change dialog
    // both begin from a known state.
    File env = TestSupport.file("environment.properties", "setup.security.pwd=" + Environment.DEF_PWD + "\n");
    Environment.init(env);
    AtomicBoolean passed = new AtomicBoolean();
    // getPassword blocks while its dialog is open, so it runs on its own thread. passed turns true
    // only once the call returns, here after a wrong first and an accepted second of two attempts.
    Thread gate = TestSupport.start(() -> { PwdDialog.getPassword(2); passed.set(true); });
    enter("1. Versuch", "falsch");
    enter("2. Versuch", "anfang");
    // The timeout keeps a hung gate from stalling the test; the assertion below then reports the
    // failure.
    gate.join(5000);
    assertTrue(passed.get());

    JFrame owner = new JFrame();
    TestSupport.start(() -> PwdDialog.changeDialog(owner, null));
    // The change dialog's fields take the old password, the new one and its repetition, in that
    // order.
    enter("ndern", "anfang", "neu", "neu");
    assertTrue(TestSupport.closeMessage().contains("wurde ge"));
    // Reading the file again shows the change was written to disk. The stored value differs from
    // the default and JCrypt.compare matches it against "neu".
    Environment.init(env);
    String stored = Environment.getProperty(PwdDialog.PWD_PROPERTY);
    assertFalse(Environment.DEF_PWD.equals(stored));
    assertTrue(JCrypt.compare(stored, "neu"));

    passed.set(false);
    // A single attempt with the new password must now be enough to pass the gate.
    gate = TestSupport.start(() -> { PwdDialog.getPassword(1); passed.set(true); });
    enter("1. Versuch", "neu");
    gate.join(5000);
    assertTrue(passed.get());
  }

  @Test
  public void lookAndFeelDialogListsAndPrintsTheChoice() throws Exception
  {
    JFrame owner = new JFrame();
    onEdt(() -> owner.setVisible(true));
    // Opened on a separate thread so the test can go on while the dialog is showing.
    TestSupport.start(() -> new LFDialog(owner).setVisible(true));
    LFDialog dialog = window(LFDialog.class);
    JList list = first(dialog.getContentPane(), JList.class);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // Autoflush makes everything the dialog prints land in out before the finally block puts the
    // old stream back.
    System.setOut(new PrintStream(out, true));
    try
    {
      onEdt(() -> {
        // Choosing an entry by its display name and pressing Okay is expected to store the
        // look-and-feel class name for getSelected and also to print it.
        list.setSelectedValue("Plastic XP Stil", false);
        TestSupport.button(dialog, "Okay").doClick();
      });
    }
    finally
    {
      System.setOut(old);
      onEdt(owner::dispose);
    }
    assertEquals("com.jgoodies.looks.plastic.PlasticXPLookAndFeel", LFDialog.getSelected());
    assertTrue(out.toString().contains("Auswahl: com.jgoodies.looks.plastic.PlasticXPLookAndFeel"));
  }

  @Test
  public void dateFieldCompletesShortYearsAndTakesTheCalendarsDate() throws Exception
  {
    DateInputField field = new DateInputField();
    JFrame frame = new JFrame();
    onEdt(() -> {
      frame.getContentPane().add(field);
      frame.pack();
      frame.setVisible(true);
      // A short date is expected to be padded and its two-digit year completed, so 1.2.25 becomes
      // 01.02.2025 with year 2025 in the parsed value.
      field.setText("1.2.25");
      field.parse();
    });
    assertEquals("01.02.2025", field.getText());
    Calendar value = Calendar.getInstance();
    value.setTime((Date)field.getValue());
    assertEquals(2025, value.get(Calendar.YEAR));

    // selectDate opens the SelectDate dialog and waits for it, so it runs on a separate thread.
    TestSupport.start(field::selectDate);
    SelectDate dialog = window(SelectDate.class);
    Calendar day = Calendar.getInstance();
    day.set(2024, Calendar.MARCH, 7);
    onEdt(() -> {
      first(dialog.getContentPane(), JCalendar.class).setCalendar(day);
      TestSupport.button(dialog, "Ausw").doClick();
    });
    // Lets the dialog close and the field update finish before the text is read.
    TestSupport.settle();
    assertEquals("07.03.2024", field.getText());
    onEdt(frame::dispose);
  }

  @Test
  public void colorsPrintTheirTable()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    System.setOut(new PrintStream(out, true));
    try
    {
      Colors.main(new String[0]);
    }
    finally
    {
      System.setOut(old);
    }
    assertTrue(out.toString().contains("schwarz = #000000"));
  }

  @Test
  public void consolePanelsShowWhatIsPrinted() throws Exception
  {
    PrintStream out = System.out, err = System.err;
    try
    {
      // TestConsolePanel.main sends System.out and System.err into its text areas, so the saved
      // streams are restored afterwards. The println runs before that, while output still goes
      // into the panel.
      de.daltebex.tools.test.TestConsolePanel.main(new String[0]);
      System.out.println("J\u00f6rg");
    }
    finally
    {
      System.setOut(out);
      System.setErr(err);
    }
    TestSupport.settle();
    JFrame frame = window(JFrame.class, "TestConsolePanel");
    List<JTextArea> areas = all(frame.getContentPane(), JTextArea.class);
    assertTrue(areas.get(0).getText().contains("wir machen das schon"));
    // The first area must end with the printed line, including its non-ASCII character and line
    // break. The second area holds only what went to System.err.
    assertTrue(areas.get(0).getText().endsWith("J\u00f6rg\n"));
    assertEquals("hier nach System.err...\n", areas.get(1).getText());
    onEdt(frame::dispose);
  }
}
