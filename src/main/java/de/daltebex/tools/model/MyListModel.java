/*
 * Keeps a list of objects behind a Swing list model and fires an add, remove or change event after
 * each mutation so attached lists repaint. Reads outside the valid index range return null instead
 * of throwing. Sorting alternates direction on each call through a shared flag, and ascending and
 * descending set that flag before sorting.
 */
package de.daltebex.tools.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

public class MyListModel
    extends AbstractListModel
{
    /**
     * Orders by toString in reverse, so "b" comes before "a"; used for descending sorts and shared
     * by all instances.
     */
    private static Comparator comp = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return o2.toString().compareTo(o1.toString());
        }
    };


    private boolean reverse = false;

    private List data = new ArrayList();



    public int getSize()
    {
        return data.size();
    }

    public Object getElementAt(int index)
    {
        if ((index < 0) || (index >= data.size()))
        {
            return null;
        }

        return data.get(index);
    }

    public void clear()
    {
        data.clear();
        // -1 to -1 is passed as the changed range.
        fireContentsChanged(this, -1, -1);
    }

    public boolean isEmpty()
    {
        return data.isEmpty();
    }

    // sorts in the current direction and toggles it for the next call
    public void sort()
    {
        if (data.size() == 0)
        {
            return;
        }

        if (reverse)
        {
            Collections.sort(data, comp);
        }
        else
        {
            // Natural ordering, so the elements must be Comparable with each other, otherwise
            // Collections.sort throws ClassCastException.
            Collections.sort(data);
        }

        fireContentsChanged(this, 0, data.size() - 1);
        reverse = !reverse;
    }

    public void ascending()
    {
        reverse = false;
        // Leaves the flag true afterwards, so a following plain sort() goes descending.
        sort();
    }

    public void descending()
    {
        reverse = true;
        sort();
    }

    public boolean contains(Object obj)
    {
        return data.contains(obj);
    }

    public int indexOf(Object obj)
    {
        return data.indexOf(obj);
    }

    public int indexOf(Object obj, int fromIndex)
    {
        int size = data.size();

        if (fromIndex >= 0 && fromIndex < size)
        {
            for (int i = fromIndex; i < size; i++)
            {
                // equals is called on each stored element, not on obj.
                if (data.get(i).equals(obj))
                {
                    return i;
                }
            }
        }
        else
        {
            return -1;
        }

        return -1;
    }

    public Object[] toArray()
    {
        return data.toArray();
    }

    public Object get(int index)
    {
        return getElementAt(index);
    }

    public Object getFirst()
    {
        if (data.size() == 0)
        {
            return null;
        }

        return data.get(0);
    }

    public Object getLast()
    {
        if (data.size() == 0)
        {
            return null;
        }

        return data.get(data.size() - 1);
    }

    public void add(Object obj)
    {
        if (data.add(obj))
        {
            int idx = data.size() - 1;
            fireIntervalAdded(this, idx, idx);
        }
    }

    public void add(List entries)
    {
        int size = data.size();

        if (data.addAll(entries))
        {
            // Example: three elements plus two entries fire an added interval from 3 to 4.
            fireIntervalAdded(this, size, data.size() - 1);
        }
    }

    public void addElementAt(Object obj, int index)
    {
        // An index equal to the size is allowed and appends at the end.
        if (index < 0 || index > data.size())
        {
            return;
        }

        int size = data.size();
        data.add(index, obj);

        if (data.size() > size)
        {
            fireIntervalAdded(this, index, index);
        }
    }

    public void remove(Object obj)
    {
        int idx = data.indexOf(obj);

        if (idx >= 0)
        {
            data.remove(idx);
            fireIntervalRemoved(this, idx, idx);
        }
    }

    public void remove(List entries)
    {
        int size    = data.size();
        int count   = entries.size();

        // A list longer than the data removes nothing.
        if (count > size)
        {
            return;
        }

        Iterator iter = entries.iterator();

        while (iter.hasNext())
        {
            // Each removal fires its own event; the full change event below follows them.
            remove(iter.next());
        }

        // When the list is now empty the range passed is 0 to -1.
        fireContentsChanged(this, 0, data.size() - 1);
    }

    public void removeElementAt(int index)
    {
        if (index < 0 || index >= data.size())
        {
            return;
        }

        // A null element is removed without an event, because remove returns it as null.
        if (data.remove(index) != null)
        {
            fireIntervalRemoved(this, index, index);
        }
    }
}
