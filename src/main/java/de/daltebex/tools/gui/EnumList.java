/*
 * A list backed by MyEnumListModel that selects its first entry after construction and after each
 * reload, but only when it has entries.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.model.MyEnumListModel;
import de.daltebex.tools.myenum.AbstractEnum;
import de.daltebex.tools.myenum.AbstractEnumRange;

public class EnumList extends MyAbstractList {

    public EnumList(AbstractEnumRange range) {
        super(new MyEnumListModel(range));
        select();
    }

    public void remove(AbstractEnum value) {
        ((MyEnumListModel) getModel()).remove(value);
    }

    public void clear() {
        ((MyEnumListModel) getModel()).clear();
    }

    /**
     * Lädt die Liste neu anhand eines neuen Enum-Ranges
     * @param range neuer Range
     */
    public void reload(AbstractEnumRange range) {
        // Cleared first, then filled and selected, so the selection points into the new content.
        clear();
        ((MyEnumListModel) getModel()).reload(range);
        select();
    }

    private void select() {
        if (getModel().getSize() > 0) {
            setSelectedIndex(0);
        }
    }
}
