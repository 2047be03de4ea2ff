/*
 * Tests DateHelper's period-end checks with JUnit 3. Each method turns day.month.year strings into
 * dates with formatGerman, then asserts which dates count as the end of a month, quarter,
 * half-year or year. In each method the first failing assertion stops that method.
 */
package de.daltebex.tools.test;

import de.daltebex.tools.util.DateHelper;

import junit.framework.TestCase;

public class TestDateHelper extends TestCase
{
  /**
   * The true cases are the last days of the four quarter months. The false cases lie one or more
   * days before a month's last day, for example 27.02.2008, two days before 29.02 in that leap
   * year.
   */
  public void testMonatsEnde() throws Exception
  {
    assertTrue(DateHelper.isMonatsEnde(DateHelper.formatGerman("31.03.2008")));
    assertTrue(DateHelper.isMonatsEnde(DateHelper.formatGerman("30.06.2008")));
    assertTrue(DateHelper.isMonatsEnde(DateHelper.formatGerman("30.09.2008")));
    assertTrue(DateHelper.isMonatsEnde(DateHelper.formatGerman("31.12.2008")));

    assertFalse(DateHelper.isMonatsEnde(DateHelper.formatGerman("30.01.2008")));
    assertFalse(DateHelper.isMonatsEnde(DateHelper.formatGerman("27.02.2008")));
    assertFalse(DateHelper.isMonatsEnde(DateHelper.formatGerman("29.05.2008")));
  }


  public void testIsQuartalsEnde() throws Exception
  {
    assertTrue(DateHelper.isQuartalsEnde(DateHelper.formatGerman("31.03.2008")));
    assertTrue(DateHelper.isQuartalsEnde(DateHelper.formatGerman("30.06.2008")));
    assertTrue(DateHelper.isQuartalsEnde(DateHelper.formatGerman("30.09.2008")));
    assertTrue(DateHelper.isQuartalsEnde(DateHelper.formatGerman("31.12.2008")));

    // 31.01 and 31.05 are month ends outside quarter months, so they show that a month end alone
    // is not enough.
    assertFalse(DateHelper.isQuartalsEnde(DateHelper.formatGerman("31.01.2008")));
    assertFalse(DateHelper.isQuartalsEnde(DateHelper.formatGerman("28.02.2008")));
    assertFalse(DateHelper.isQuartalsEnde(DateHelper.formatGerman("31.05.2008")));
  }


  public void testIsSemesterEnde() throws Exception
  {
    // The 1998 dates repeat the 2008 cases to show the result does not depend on the year.
    assertTrue(DateHelper.isSemesterEnde(DateHelper.formatGerman("30.06.2008")));
    assertTrue(DateHelper.isSemesterEnde(DateHelper.formatGerman("31.12.2008")));
    assertTrue(DateHelper.isSemesterEnde(DateHelper.formatGerman("30.06.1998")));
    assertTrue(DateHelper.isSemesterEnde(DateHelper.formatGerman("31.12.1998")));

    assertFalse(DateHelper.isSemesterEnde(DateHelper.formatGerman("31.01.2008")));
    assertFalse(DateHelper.isSemesterEnde(DateHelper.formatGerman("28.02.2008")));
    assertFalse(DateHelper.isSemesterEnde(DateHelper.formatGerman("31.05.2008")));
  }

  public void testIsJahresEnde() throws Exception
  {
      // 30.12 is one day short of the year end in several years; 30.06.2004 is a half-year end but
      // still not a year end.
      assertFalse(DateHelper.isJahresEnde(DateHelper.formatGerman("30.12.2008")));
      assertFalse(DateHelper.isJahresEnde(DateHelper.formatGerman("30.06.2004")));
      assertFalse(DateHelper.isJahresEnde(DateHelper.formatGerman("30.12.2006")));
      assertFalse(DateHelper.isJahresEnde(DateHelper.formatGerman("30.12.1999")));

      assertTrue(DateHelper.isJahresEnde(DateHelper.formatGerman("31.12.2008")));
      assertTrue(DateHelper.isJahresEnde(DateHelper.formatGerman("31.12.2003")));
      assertTrue(DateHelper.isJahresEnde(DateHelper.formatGerman("31.12.1999")));
  }
}
