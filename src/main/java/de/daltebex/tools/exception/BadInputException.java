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
    this(BadInputException.class.getName() + " caught");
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
