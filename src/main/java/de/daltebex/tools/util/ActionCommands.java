/*
 * Defines string keys for user commands, one per constant, each a distinct value that begins with
 * "cmd_". Callers compare these keys against the action command a control reports.
 */
package de.daltebex.tools.util;

public abstract class ActionCommands 
{
  /**
   * These are compile-time constants, so the compiler copies each value into the code that uses
   * it. Changing a value therefore needs that code to be recompiled too.
   */
  public final static String CMD_OKAY = "cmd_Okay";
  public final static String CMD_CANCEL = "cmd_Cancel";
  public final static String CMD_DESIGN = "cmd_Design";
  public final static String CMD_HELP = "cmd_Help";
  public final static String CMD_HELP_SUMMARY = "cmd_HelpSummary";
  public final static String CMD_PWD_INPUT = "cmd_PwdInput";
  public final static String CMD_PWD_CHANGE = "cmd_PwdChange";
  public final static String CMD_EXIT = "cmd_Exit";
  public final static String CMD_NEW = "cmd_New";
  public final static String CMD_OPEN = "cmd_Open";
  public final static String CMD_EDIT = "cmd_Edit";
  public final static String CMD_UPDATE = "cmd_Update";
  public final static String CMD_SAVE = "cmd_Save";
  public final static String CMD_DELETE = "cmd_Delete";
  public final static String CMD_SEARCH = "cmd_Search";
  public final static String CMD_PRINT = "cmd_Print";
  public final static String CMD_EXPORT = "cmd_Export";
  public final static String CMD_IMPORT = "cmd_Import";
  public final static String CMD_CONNECT = "cmd_Connect";
  public final static String CMD_DISCONNECT = "cmd_Disconnect";
  public final static String CMD_EXECUTE = "cmd_Execute";
  public final static String CMD_STOP = "cmd_Stop";
  public final static String CMD_START = "cmd_Start";
  public final static String CMD_RUN = "cmd_Run";
  public final static String CMD_TEST = "cmd_Test";
  public final static String CMD_REPORT = "cmd_Report";
  public final static String CMD_TO_HTML = "cmd_ToHTML";
  public final static String CMD_TO_XML = "cmd_ToXML";
  public final static String CMD_TO_CSV = "cmd_ToCSV";
  public final static String CMD_BACKUP = "cmd_Backup";
  public final static String CMD_RECOVERY = "cmd_Recovery";
  public final static String CMD_SAVE_ENV = "cmd_Save_Env";
  /**
   * With the class also abstract, this private constructor means no instance can be created and no
   * outside class can extend it.
   */
  private ActionCommands() {}
}
