/*
 * Property keys for window size and position, look and feel, password, log file and database
 * connection settings, kept as string constants.
 */
package de.daltebex.tools.env;

/**
 * Constants for environment.<br>
 */
public abstract class EnvConstants {

  /* --------------------------------------
   * SWING setup and all other GUI constants
   */
  public static final String PROP_FRAME_HEIGHT="setup.frame.height";
  public static final String PROP_FRAME_WIDTH ="setup.frame.width";
  public static final String PROP_FRAME_LOC_X ="setup.location.x";
  public static final String PROP_FRAME_LOC_Y ="setup.location.y";
  public static final String PROP_GUI_LF      ="setup.look.feel";

  /* ------------------------------------
   * Security setup and all other constants
   */
  public static final String PROP_USER_PWD  ="setup.security.pwd";

  /* ------------------------------------
   * Logging setup and all other constants
   */
  public static final String PROP_LOGFILE     ="setup.log.file";

  /* ------------------------------------
   * DB-Connection pool
   */
  public static final String PROP_DB_DRIVER  ="setup.db.driver";
  /**
   * Every key begins with "setup.", so Environment files all of them under one section named
   * setup.
   */
  public static final String PROP_DB_URL     ="setup.db.url";
  public static final String PROP_DB_USER    ="setup.db.user";
  public static final String PROP_DB_PWD     ="setup.db.pwd";
  public static final String PROP_DB_CREATE  ="setup.db.create";
  public static final String PROP_DB_SQL     ="setup.db.sql";


  /**
   * The private constructor together with abstract keeps the class from being instantiated.
   */
  private EnvConstants() {}



}
