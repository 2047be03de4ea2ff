/*
 * Fills a Swing list model with the values of an enum range in the order they have after the
 * range's sort, and can empty the model and refill it from another range.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.myenum.AbstractEnum;
import de.daltebex.tools.myenum.AbstractEnumRange;

import java.util.Iterator;

import javax.swing.DefaultListModel;


public final class MyEnumListModel
    extends DefaultListModel
{
    public MyEnumListModel(AbstractEnumRange range)
    {
        fill(range);
    }

    public void remove(AbstractEnum value)
    {
        // Only the first equal element is removed; an absent value is ignored.
        int idx = indexOf(value);

        if (idx >= 0)
        {
            removeElementAt(idx);
        }
    }

    public void reload(AbstractEnumRange range)
    {
        clear();
        fill(range);
    }

    public void clear()
    {
        removeAllElements();
    }

    private void fill(AbstractEnumRange range)
    {
        // A null range leaves the model empty.
        if (range != null)
        {
            range.sort();
            Iterator iter = range.iterator();

            while(iter.hasNext())
            {
                addElement(iter.next());
            }
        }
    }
}
