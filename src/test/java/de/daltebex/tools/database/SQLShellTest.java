/*
 * Runs SQLShell in a separate JVM with the test's classpath, writes a whole session to its
 * standard input, and checks the exit status and the text it printed. This covers argument
 * handling, the prompts for the connection data and the exports.
 */
package de.daltebex.tools.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs the shell as a user does: a process fed on stdin.
 */
public class SQLShellTest
{
  private static String[] run(String input, String... args) throws Exception
  {
    List<String> cmd = new ArrayList<>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), SQLShell.class.getName()));
    cmd.addAll(Arrays.asList(args));
    File out = File.createTempFile("shell", ".out");
    // Error output is merged into the same file, so error messages can be checked in the one
    // output text.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
    p.getOutputStream().write(input.getBytes());
    // Closing standard input marks the end of the session's input.
    p.getOutputStream().close();
    assertTrue("shell ended", p.waitFor(60, TimeUnit.SECONDS));
    // ISO-8859-1 maps every byte to a character, so reading the output never fails on its
    // encoding.
    return new String[]{String.valueOf(p.exitValue()), Files.readString(out.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)};
  }

  @Test
  public void sessionWithFourArguments() throws Exception
  {
    String url = TestSupport.h2("shell4");
    File dir = Files.createTempDirectory("shell").toFile();
    // After toHTML and toCSV, the next line is the target path without an extension. The files are
    // expected as emp.html and emp.csv, so the shell adds the extension.
    String[] r = run("create table EMP (ID int primary key, NAME varchar(20))\n"
        + "insert into EMP values (1, 'Anna')\ninsert into EMP values (2, 'Bert')\n"
        + "update EMP set NAME = NAME || '!'\nselect * from EMP\n"
        + "select * from NOTHERE\nhelp\nmeta\ntypes\ntables\ncolumns\nviews\ndesc EMP\nobjects\n"
        + "toHTML\n" + dir + "/emp\ntoCSV\n" + dir + "/emp\nexit\n",
        "org.h2.Driver", url, "SCOTT", "tiger");
    String out = r[1];
    assertEquals("0", r[0]);
    assertTrue(out.contains("2 Datens"));
    assertTrue(out.contains("1  Anna!"));
    assertTrue(out.contains("Table \"NOTHERE\" not found"));
    assertTrue(out.contains("bye, quit, exit"));
    assertTrue(out.contains("Datenbank-Name"));
    assertTrue(out.contains("VARCHAR"));
    // The listings are printed as columns padded with blanks, so these checks depend on the exact
    // spacing.
    assertTrue(out.contains("SCOTT  EMP          BASE TABLE"));
    assertTrue(out.contains("EMP     NAME     CHARACTER VARYING 20"));
    assertTrue(out.contains("TABLE_TYPE"));
    // toHTML and toCSV save the model shown last: the object types
    assertTrue(Files.readString(new File(dir, "emp.html").toPath()).contains("<TD>BASE TABLE</TD>"));
    assertTrue(Files.readString(new File(dir, "emp.csv").toPath()).startsWith("TABLE_TYPE\nBASE TABLE\n"));
  }

  @Test
  public void sessionAsksForTheConnectionWithoutArguments() throws Exception
  {
    String url = TestSupport.h2("shell0");
    // Without arguments the shell first reads the driver, URL, login and password from the input
    // lines, in that order.
    String[] r = run("org.h2.Driver\n" + url + "\nSCOTT\ntiger\nselect 6*7 as X from dual\nquit\n");
    assertEquals("0", r[0]);
    assertTrue(r[1].contains("42"));
    // This input has no exit command. The status 0 shows that the end of input also ends the
    // session normally.
    assertEquals("0", run("select 1 from dual\n", "org.h2.Driver", url, "SCOTT", "tiger")[0]);
  }

  @Test
  public void wrongArgumentCountPrintsTheUsage() throws Exception
  {
    // A single argument is rejected with status 255 and the usage text.
    String[] r = run("\n", "one");
    assertEquals("255", r[0]);
    assertTrue(r[1].contains("Unkorrekter Programmaufruf"));
  }
}
