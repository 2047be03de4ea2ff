/*
 * Unit tests of helpers for formatting, passwords, SQL scripts, names and timestamps. One test
 * points System.out at a buffer, prints a table model through DosScreen and restores the stream in
 * finally. The other tests call Formatter, JCrypt, Password, SQLHelper, DateHelper, the script
 * reader of JDBCConnection and MyTimestamp directly. Each result is compared with fixed strings or
 * patterns.
 */
package de.daltebex.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.database.JDBCConnection;
import de.daltebex.tools.database.SQLHelper;
import de.daltebex.tools.env.Environment;
import de.daltebex.tools.model.MyArrayTableModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class UtilTest
{
  @Test
  public void toScreenAlignsColumnsUnderTheSeparator() throws Exception
  {
    MyArrayTableModel model = new MyArrayTableModel(new String[]{"ID", "NAME"},
        new Object[][]{{1, "Anna-Lena"}, {22, null}});
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // The finally block restores System.out even if print throws, so later tests write to the
    // console again.
    System.setOut(new PrintStream(bytes));
    try
    {
      model.print(new DosScreen("UTF-8"));
    }
    finally
    {
      System.setOut(old);
    }
    String nl = System.lineSeparator();
    // Each column is as wide as its longest entry plus one blank: ID takes 2 for 22, NAME takes 9
    // for Anna-Lena. The null prints as blanks, a dashed line sits under the header, and an empty
    // line ends the output.
    assertEquals("ID NAME      " + nl + "-- --------- " + nl + "1  Anna-Lena " + nl + "22           " + nl + nl,
                 bytes.toString());
  }

  @Test
  public void alignWithBlankPadsLeftRightAndCentre()
  {
    // Mode 0 pads on the right, 1 on the left and 2 on both sides, with the odd blank going right:
    // "ab" in 5 gives 1 blank before and 2 after. Longer text is cut to the width.
    assertEquals("ab   ", Formatter.alignWithBlank("ab", 5, 0));
    assertEquals("   ab", Formatter.alignWithBlank("ab", 5, 1));
    assertEquals(" ab  ", Formatter.alignWithBlank("ab", 5, 2));
    assertEquals("abc", Formatter.alignWithBlank("abcdef", 3, 0));
  }

  @Test
  public void cryptAcceptsTheDefaultPasswordAndRefusesOthers() throws Exception
  {
    assertTrue(JCrypt.compare(Environment.DEF_PWD, "anfang"));
    // The comparison is case-sensitive, so Anfang fails against the default hash of anfang.
    assertFalse(JCrypt.compare(Environment.DEF_PWD, "Anfang"));
    String hash = JCrypt.crypt("geheim");
    assertTrue(JCrypt.compare(hash, "geheim"));
    assertFalse(JCrypt.compare(hash, "anfang"));
    String digest = Password.create("geheim1");
    // The digest is 64 lowercase hex characters, that is 256 bits.
    assertTrue(digest.matches("[0-9a-f]{64}") && Password.compare("geheim1", digest));
    assertFalse(Password.compare("geheim2", digest));
  }

  @Test(expected = IllegalArgumentException.class)
  public void cryptRejectsAnUnusableHash()
  {
    JCrypt.compare("", "anfang");
  }

  @Test
  public void scriptLinesSkipBlankLinesAndComments() throws Exception
  {
    java.io.File script = TestSupport.file("s.sql",
        "\n-- comment\ncreate table T (A int);\n\n   \ninsert into T\nvalues (1);\n\n");
    assertEquals(Arrays.asList("create table T (A int)", "insert into T values (1)"),
                 new JDBCConnection().getStatements(script));
  }

  @Test
  public void namesLoseGermanCharacters()
  {
    // The text is trimmed, - and . become _, and ü, ß, ä, ö become ue, ss, ae, oe.
    assertEquals("Kunden_Nr_Gruesse_aeoe", SQLHelper.getName(" Kunden-Nr.Gr\u00fc\u00dfe_\u00e4\u00f6 "));
  }

  @Test
  public void timestampGivesTwoDigitHourAndMinute()
  {
    MyTimestamp stamp = new MyTimestamp();
    assertTrue(stamp.getHour().matches("([01][0-9])|(2[0-3])"));
    assertTrue(stamp.getMinute().matches("[0-5][0-9]"));
    // getBeginOfDay yields a Calendar set to hour 0 of the stamp's day.
    assertEquals(0, DateHelper.getBeginOfDay(stamp).get(java.util.Calendar.HOUR_OF_DAY));
  }
}
