package de.daltebex.tools.util;

import de.daltebex.tools.html.HTMLHelper;

/**
 * Static text formatting: replacing characters and substrings, aligning with blanks and leading
 * zeros.
 */
public abstract class Formatter
{
  private Formatter()
  {
  }

  public static String replace(String text, char oldChar, char newChar)
  {
    if (text == null) return null;
    return text.replace(oldChar, newChar);
  }

  public static String replace(String text, String search, String replacement)
  {
    if (text == null || search == null || search.length() == 0) return text;
    return text.replace(search, replacement == null ? "" : replacement);
  }

  /**
   * Pads the value with blanks to exactly len characters; a longer value is cut. The align values
   * are numbered like HTMLHelper's: 0 left, 1 right, 2 centre.
   */
  public static String alignWithBlank(String value, int len, int align)
  {
    String text = value == null ? "" : value;
    if (text.length() >= len) return text.substring(0, Math.max(len, 0));

    int blanks = len - text.length();
    int before = (align == HTMLHelper.ALIGN_RIGHT) ? blanks : (align == HTMLHelper.ALIGN_CENTER) ? blanks / 2 : 0;
    return " ".repeat(before) + text + " ".repeat(blanks - before);
  }

  /**
   * Gives the value with leading zeros to at least the given digits, e.g. 5 and 2 give "05".
   */
  public static String setLeadingZero(int value, int digits)
  {
    return String.format("%0" + digits + "d", value);
  }
}
