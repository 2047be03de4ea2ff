/*
 * Combo box offering minutes 00 to 55 in five-minute steps, preselecting a step near the current
 * clock minute; getMinute parses the selected text back to an int.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;
import de.daltebex.tools.util.MyTimestamp;

import javax.swing.JComboBox;

public final class MinuteComboBox extends JComboBox {

    public MinuteComboBox() {
        init();
    }

    /**
     * Liefert die Minute aus der selektierten Auswahl.
     */
    public int getMinute() {
        return Integer.parseInt(getSelectedItem().toString());
    }

    private void init() {
        for (int i = 0; i < 60; i = i + 5) {
            addItem(Formatter.setLeadingZero(i, 2));
        }
        // einen der aktuellen Minute folgenden 5-Minuten-Schritt vorauswählen
        MyTimestamp stamp = new MyTimestamp();
        int min = Integer.parseInt(stamp.getMinute());
        int val = 0;
        // Selects the step after the first one within five minutes of now: minute 23 stops at 20
        // and selects 25; minute 57 stops at 55, the last step, and keeps it.
        for (int i = 0, count = getItemCount(); i < count; i++) {
            val = Integer.parseInt((String) getItemAt(i));
            if ((min - val) > 5) {
                continue;
            } else {
                if (i < (count - 1)) {
                    setSelectedIndex(i + 1);
                } else {
                    setSelectedIndex(i);
                }
                break;
            }
        }
    }

}
