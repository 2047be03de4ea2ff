/*
 * A combo box of AbstractEnum values, filled from a range sorted before it is read. Lookup,
 * selection and removal go through getIndex, which compares keys with == and returns the first
 * match.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.myenum.AbstractEnum;
import de.daltebex.tools.myenum.AbstractEnumRange;

import java.util.Iterator;

import javax.swing.JComboBox;

public final class EnumComboBox extends JComboBox {

    public EnumComboBox(AbstractEnumRange range) {
        super();

        if (range != null) {
            range.sort();

            for (Iterator iter = range.iterator(); iter.hasNext();) {
                addItem(iter.next());
            }
        }
    }

    public void select(AbstractEnum value) {
        int index = getIndex(value);

        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    public void remove(AbstractEnum value) {
        int index = getIndex(value);

        if (index != -1) {
            removeItemAt(index);
        }
    }

    public void add(AbstractEnum value) {
        addItem(value);
    }

    /**
     * Returns -1 when no item matches, e.g. in an empty box; a null value throws
     * NullPointerException as soon as one item is compared.
     */
    public int getIndex(AbstractEnum value) {
        int idx = -1;
        AbstractEnum item = null;
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            item = (AbstractEnum) getItemAt(i);

            if (value.getKey() == item.getKey()) {
                idx = i;
                break;
            }
        }

        return idx;
    }
}
