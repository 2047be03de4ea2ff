package de.daltebex.tools.exception;

/**
 *  <p>Warnungen im Benutzerdialog</p>
 */
public class BadInputException extends Exception {
  /**
   * Offensichtliche Erzeugung im Sourcecode. Dies ermöglicht das Auffangen
   * und die Warnung für alle Exceptions dieses Typs
   *
   * @throws ClassNotFoundException
   */
  public BadInputException() throws ClassNotFoundException {
    // The message becomes the class name plus " caught", e.g.
    // "de.daltebex.tools.exception.BadInputException caught".
    this(caughtMessage());
  }

  /**
   * Filled on the first call to caughtMessage() and reused afterwards.
   */
  static Class cachedClass;

  private static String caughtMessage() {
    Class c = cachedClass;
    if (c == null) {
      try {
        c = Class.forName("de.daltebex.tools.exception.BadInputException");
      }
      catch(ClassNotFoundException e) {
        // A failed lookup surfaces as an Error carrying the same message.
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedClass = c;
    }
    return new StringBuffer(String.valueOf(c.getName())).append(" caught").toString();
  }


  public BadInputException(String msg) {
    super(msg);
  }

  /**
   * Forward!
   *
   * @param t Throwable
   */
  public BadInputException(Throwable t) {
    // Only the message is kept, not the cause; t must not be null.
    this(t.getMessage());
  }

  /**
   * No translation: the localized message is always the plain message.
   */
  public String getLocalizedMessage() {
    return getMessage();
  }
}
