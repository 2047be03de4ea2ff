package de.daltebex.tools.util;

import java.util.Calendar;

/**
 * A point in time, by default now, with its hour and minute as two-digit texts.
 */
public class MyTimestamp
{
  private final long millis;

  public MyTimestamp()
  {
    this.millis = System.currentTimeMillis();
  }

  public long time()
  {
    return millis;
  }

  /** "00" to "23" */
  public String getHour()
  {
    return Formatter.setLeadingZero(get(Calendar.HOUR_OF_DAY), 2);
  }

  /** "00" to "59" */
  public String getMinute()
  {
    return Formatter.setLeadingZero(get(Calendar.MINUTE), 2);
  }

  private int get(int field)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return calendar.get(field);
  }
}
