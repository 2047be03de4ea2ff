package de.daltebex.tools.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Traditional Unix crypt(3) hashes of passwords, handed on to commons-codec's UnixCrypt. Wrong
 * input throws IllegalArgumentException.
 */
public abstract class JCrypt
{
  private JCrypt()
  {
  }

  /**
   * Hashes the plain text with a fresh salt.
   */
  public static String crypt(String plain)
  {
    if (plain == null) throw new IllegalArgumentException("no password");
    return UnixCrypt.crypt(plain);
  }

  /**
   * True when plain hashes to stored under stored's salt, its first two characters.
   */
  public static boolean compare(String stored, String plain)
  {
    if (stored == null || stored.length() < 2 || plain == null)
      throw new IllegalArgumentException("no password");
    return UnixCrypt.crypt(plain, stored.substring(0, 2)).equals(stored);
  }
}
