/*
 * A combo box of the Integers 0 to max, e.g. max 3 gives 0, 1, 2, 3, with 0 preselected. select
 * ignores values outside that range.
 */
package de.daltebex.tools.gui;

import javax.swing.JComboBox;

public final class FactorBox extends JComboBox {

    public FactorBox(int max) {
        super();
        init(max);
    }

    public void select(int value) {
        Integer item = null;
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            item = (Integer) getItemAt(i);

            if (value == item.intValue()) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    public int getFactor() {
        // Reads the selected Integer; the preselection in init means a filled box always has one.
        return ((Integer) getSelectedItem()).intValue();
    }

    private void init(int max) {
        for (int i = 0; i <= max; i++) {
            addItem(new Integer(i));
        }

        setSelectedIndex(0);
    }
}
