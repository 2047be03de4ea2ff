/*
 * Provides date helpers: period-end tests, start and end of day, first and last day of month and
 * year, and conversions between strings and java.sql types. Parsing goes through the private
 * format(String, RE, SimpleDateFormat). It first requires the whole string to match a lazily
 * compiled org.apache.regexp pattern, and only then parses with a non-lenient SimpleDateFormat.
 * The public format(String) tries yyyy-MM-dd, then dd.MM.yyyy, then dd.MM.yy. The formatters and
 * patterns are static and shared, and the public methods that use them are static synchronized, so
 * those calls run one at a time on the class lock. Calendar work uses the default time zone.
 */
package de.daltebex.tools.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public abstract class DateHelper 
{
  private DateHelper() 
  {
  }
     
  
  public static boolean isMonatsEnde(java.util.Date datum) 
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(datum.getTime());
    // Compares the day with the month's actual length. For example, 28 Feb 2023 is a month end,
    // while 28 Feb 2024 is not, because that month has 29 days.
    if(cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) return true;
    return false;
  }
  
  public static boolean isQuartalsEnde(java.util.Date datum) 
  {
    boolean ret = false;
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(datum.getTime());
    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. Only March, June, September and
    // December leave no remainder when divided by 3.
    ret = (cal.get(Calendar.MONTH) + 1)%3 == 0;
    if(ret) 
      ret = cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    
    return ret;
  }
  
  public static boolean isSemesterEnde(java.util.Date datum) 
  {
    boolean ret = false;
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(datum.getTime());
    // Only June (6) and December (12) divide by 6, so the date must be the last day of one of
    // those months.
    ret = (cal.get(Calendar.MONTH) + 1)%6 == 0;
    if(ret) 
      ret = cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    
    return ret;
  }
  
  public static boolean isJahresEnde(java.util.Date datum) 
  {
    boolean ret = false;
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(datum.getTime());
    ret = cal.get(Calendar.MONTH) == Calendar.DECEMBER;
    if(ret) 
      ret = cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    
    return ret;
  }
  
  public static boolean isDate(Object value) 
  {
    if (value == null)  
      return false;
    else  
      return isDate(value.getClass());
  }
  
  public static boolean isDate(Class clazz) 
  {
    // The class must be exactly one of the three. Any other subclass of java.util.Date is
    // rejected, even though java.sql.Date and Timestamp are themselves subclasses.
    if (clazz != java.util.Date.class)
    {
      if (clazz != java.sql.Date.class)
      {
        if (clazz != Timestamp.class)
          return false;
      }
    }
    return true;
  }
  
  public static boolean isTime(Object value) 
  {
    if (value == null)  
      return false;
    else  
      return isTime(value.getClass());
  }
  
  public static boolean isTime(Class clazz) 
  {
    // Only exactly java.sql.Time counts. A java.util.Date holding only a time value does not.
    if (clazz == java.sql.Time.class)
      return true;
    else  
      return false;
  }
  
  /**
   * Changes the given Calendar in place and returns that same object.
   */
  public static Calendar getBeginOfDay(Calendar calendar) 
  {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar;
  }
  
  public static Calendar getEndOfDay(Calendar calendar) 
  {
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    // Milliseconds are set to 0, so the result is 23:59:59.000. A time such as 23:59:59.500 lies
    // after it.
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar;
  }

  public static Calendar getBeginOfDay(java.sql.Date theDate) 
  {
    return getBeginOfDay(theDate.getTime());
  }

  public static Calendar getEndOfDay(java.sql.Date theDate) 
  {
    return getEndOfDay(theDate.getTime());
  }
  
  public static Calendar getBeginOfDay( long millis ) 
  {
    Calendar theCalendar = Calendar.getInstance();
    theCalendar.setTimeInMillis(millis);
    return getBeginOfDay(theCalendar);
  }
  
  public static Calendar getEndOfDay( long millis ) 
  {
    Calendar theCalendar = Calendar.getInstance();
    theCalendar.setTimeInMillis(millis);
    return getEndOfDay(theCalendar);
  }
  
  public static Calendar getBeginOfDay(MyTimestamp stamp) 
  {
    return getBeginOfDay(stamp.time());
  }
  
  public static Calendar getEndOfDay(MyTimestamp stamp) 
  {
    return getEndOfDay(stamp.time());
  }
  
  public static Calendar getBeginOfDay(Timestamp stamp) 
  {
    return getBeginOfDay(stamp.getTime());
  }
  
  public static Calendar getEndOfDay(Timestamp stamp) 
  {
    return getEndOfDay(stamp.getTime());
  }
  
  public static java.sql.Date getToday() 
  {
    return new java.sql.Date(System.currentTimeMillis());
  }
  
  public static java.sql.Date getFirstDayOfMonth() 
  {
    return getFirstDayOfMonth(new java.sql.Date(System.currentTimeMillis()));
  }
  
  public static java.sql.Date getLastDayOfMonth() 
  {
    return getLastDayOfMonth(new java.sql.Date(System.currentTimeMillis()));
  }
  
  public static java.sql.Date getFirstDayOfMonth(java.sql.Date theDate) 
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(theDate);
    // Only the day changes and the time of day is kept. For example, 15 March 14:00 becomes 1
    // March 14:00.
    cal.set(Calendar.DAY_OF_MONTH, 1);
    return new java.sql.Date(cal.getTime().getTime());
  }
  
  public static java.sql.Date getLastDayOfMonth(java.sql.Date theDate) 
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(theDate);
    // For example, any day in February 2024 becomes 29 February.
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    return new java.sql.Date(cal.getTime().getTime());
  }
  
  public static java.sql.Date getFirstDayOfNextMonth() 
  {
    Calendar cal = Calendar.getInstance();
    // Adding a month clamps the day to the target month's length, so 31 January becomes the end of
    // February. The later move to day 1 makes that clamping harmless.
    cal.add(Calendar.MONTH, 1);
    return getFirstDayOfMonth(new java.sql.Date(cal.getTime().getTime()));
  }
  
  public static java.sql.Date getLastDayOfNextMonth() 
  {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MONTH, 1);
    return getLastDayOfMonth(new java.sql.Date(cal.getTime().getTime()));
  }
  
  public static java.sql.Date getFirstDayOfYear() 
  {
    return getFirstDayOfYear(new java.sql.Date(System.currentTimeMillis()));
  }
  
  public static java.sql.Date getLastDayOfYear() 
  {
    return getLastDayOfYear(new java.sql.Date(System.currentTimeMillis()));
  }
  
  public static java.sql.Date getFirstDayOfYear(java.sql.Date theDate) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(theDate);
    // January has 31 days, so setting the month cannot push any day out of range. The next step
    // moves to the 1st, so 17 May 2023 gives 1 January 2023.
    cal.set(Calendar.MONTH, 0);
    return getFirstDayOfMonth(new java.sql.Date(cal.getTime().getTime()));
  }
  
  public static java.sql.Date getFirstDayOfYear(long millis) 
  {
    return getFirstDayOfYear(new java.sql.Date(millis));
  }
  
  public static java.sql.Date getLastDayOfYear(long millis) 
  {
    return getLastDayOfYear(new java.sql.Date(millis));
  }
  
  public static java.sql.Date getLastDayOfYear(java.sql.Date theDate) 
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(theDate);
    cal.set(Calendar.MONTH, Calendar.DECEMBER);
    return getLastDayOfMonth(new java.sql.Date(cal.getTime().getTime()));
  }
  
  public static java.sql.Date getFirstDayOfNextYear() 
  {
    Calendar cal = Calendar.getInstance();
    // Adding a year to 29 February gives 28 February. Only the year matters for the result, so
    // this clamping is harmless.
    cal.add(Calendar.YEAR, 1);
    return getFirstDayOfYear(new java.sql.Date(cal.getTime().getTime()));
  }
  
  public static java.sql.Date getLastDayOfNextYear() 
  {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.YEAR, 1);
    return getLastDayOfYear(new java.sql.Date(cal.getTime().getTime()));
  }
  
  public static synchronized String germanDate(long value) 
  {
    // Always produces the four-digit form, for example 05.03.2024.
    return dfGermanLong.format(new java.util.Date(value));
  }
  
  public static synchronized String germanDate(java.sql.Date date) 
  {
    if (date == null)
      return "";
    else
      return dfGermanLong.format(new java.util.Date(date.getTime()));
  }
  
  public static synchronized java.sql.Date formatGerman(String date) throws Exception
  {
    if (date == null || date.trim().length() == 0) return null;
    java.sql.Date theDate = null;
    try 
    {
      // If the long pattern fails, the short format is parsed without the pattern check, so its
      // ParseException reaches the caller. As is standard for SimpleDateFormat, a two-digit year
      // is placed within 80 years before and 20 years after the formatter was created.
      theDate = format(date, getGermanExprLong(), dfGermanLong);
    }
    catch (Exception rex1) {
      java.util.Date d = dfGermanShort.parse(date);
      theDate = new java.sql.Date(d.getTime());
    }
    return theDate;
  }
  
  public static synchronized java.sql.Date formatSQL(String date) throws Exception
  {
    if (date == null || date.trim().length() == 0) return null;
    return format(date, getSQLExpr(), dfSQL);
  }
  
  public static synchronized java.sql.Date format(String date) throws Exception
  {
    if (date == null || date.trim().length() == 0) return null;
    java.sql.Date theDate = null;
    try 
    {
      // Each pattern is anchored, so at most one can match. Only the last attempt's exception
      // reaches the caller. For example, "2024-02-30" matches the SQL pattern but fails the
      // non-lenient parse, then matches neither German pattern, so the short branch throws.
      theDate = format(date, getSQLExpr(), dfSQL);
    }
    catch (Exception rex) {
      try 
      {
        theDate = format(date, getGermanExprLong(), dfGermanLong);
      }
      catch (Exception rex1) {
        theDate = format(date, getGermanExprShort(), dfGermanShort);
      }
    }
    return theDate;
  }
  
  public static synchronized String format(long time) 
  {
    java.util.Date date = new java.util.Date(time);
    return dfTimestamp.format(date);
  }
  
  public static synchronized String formatTime(long time) 
  {
    java.util.Date date = new java.util.Date(time);
    return dfTime.format(date);
  }
  
  public static synchronized String format(Timestamp stamp) 
  {
    java.util.Date d = new java.util.Date(stamp.getTime());
    return dfTimestamp.format(d);
  }
  
  public static synchronized Timestamp germanTimestamp(String stamp) 
  {
    try 
    {
      // The string must be a complete date with time, in the form dd.MM.yyyy HH:mm:ss. Any
      // ParseException is turned into null instead of being thrown.
      java.util.Date d = dfTimestamp.parse(stamp);
      return new Timestamp(d.getTime());
    }
    catch (ParseException e) 
    {
      return null;
    }
  }
  
  public static synchronized boolean matchGerman(String date)
  {
    try 
    {
      RE re1 = getGermanExprLong();
      RE re2 = getGermanExprShort();
      // The patterns carry ^ and $, so match succeeds only when the whole string has the exact
      // digit counts.
      return re1.match(date) || re2.match(date);
    }
    catch (RESyntaxException reex) 
    {
      return false;
    }
  }
  
  public static synchronized boolean matchSQL(String date)
  {
    try 
    {
      RE re = getSQLExpr();
      return re.match(date);
    }
    catch (RESyntaxException reex) 
    {
      return false;
    }
  }
  
  private static java.sql.Date format(String date, RE re, SimpleDateFormat df) throws Exception
  {
    // The pattern check is needed because SimpleDateFormat accepts shorter numbers. For example,
    // "1.2.2024" would parse with dd.MM.yyyy, but the pattern rejects it.
    if(re.match(date)) 
    {
      java.util.Date theDate = df.parse(date);
      return new java.sql.Date(theDate.getTime());
    }
    else 
    {
      // A plain Exception is thrown, which the fallback chains in formatGerman and format catch to
      // try the next form.
      throw new Exception("Datumsformat war ung\ufffdltig");
    }
  }
  
  /**
   * Compiled on first request and then reused. The same holds for the two patterns below.
   */
  static RE germanLongDate;
  private static synchronized RE getGermanExprLong() throws RESyntaxException
  {
    if (!ObjectHelper.isNull(germanLongDate))
      return germanLongDate;
    else 
    {
      return germanLongDate = new RE("^\\d{2}\\.\\d{2}\\.\\d{4}$");
    }
  }
        
  static RE germanShortDate;
  private static synchronized RE getGermanExprShort() throws RESyntaxException
  {
    if (!ObjectHelper.isNull(germanShortDate))
      return germanShortDate;
    else 
    {
      return germanShortDate = new RE("^\\d{2}\\.\\d{2}\\.\\d{2}$");
    }
  }
  
  static RE sqlDate;
  private static synchronized RE getSQLExpr() throws RESyntaxException
  {
    if (!ObjectHelper.isNull(sqlDate))
      return sqlDate;
    else 
    {
      return sqlDate = new RE("^\\d{4}\\-\\d{2}\\-\\d{2}$");
    }
  }

  
  /**
   * SimpleDateFormat keeps mutable state while parsing and formatting. In this class these
   * instances are reached only from synchronized methods.
   */
  static SimpleDateFormat dfGermanLong = new SimpleDateFormat("dd.MM.yyyy");
  static SimpleDateFormat dfGermanShort = new SimpleDateFormat("dd.MM.yy");
  static SimpleDateFormat dfTimestamp = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
  static SimpleDateFormat dfSQL = new SimpleDateFormat("yyyy-MM-dd");
  static SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");
  static
  {
    // a day or month out of range is refused, not rolled into the next month or year
    dfGermanLong.setLenient(false);
    dfGermanShort.setLenient(false);
    dfTimestamp.setLenient(false);
    dfSQL.setLenient(false);
  }
  
}
