/*
 * Passes each action event's command string unchanged to the owning SQLGui's consumeActionCommand,
 * so all command handling lives in that GUI.
 */
package de.daltebex.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leitet Aktionskommandos an die <code>SQLGui</code> weiter.
 */
public class SQLGuiController implements ActionListener {

  private SQLGui parent = null;

  SQLGuiController(SQLGui iParent) {
    parent = iParent;
  }

  /**
   * @param iActionEvent Event
   */
  public void actionPerformed(ActionEvent iActionEvent) {
    parent.consumeActionCommand(iActionEvent.getActionCommand());
  }
}
