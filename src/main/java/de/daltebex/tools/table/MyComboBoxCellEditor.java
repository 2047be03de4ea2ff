package de.daltebex.tools.table;

import de.daltebex.tools.myenum.AbstractEnumRange;
import de.daltebex.tools.util.ComparatorFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Dieses Combobox_Editor ist als Cell_Editor bei den JTables gedacht.
 * 
 */
public final class MyComboBoxCellEditor extends JComboBox implements TableCellEditor
{

	/**
	 * Hides JComponent's listenerList. Cell editor listeners are kept only in this list.
	 */
	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * One event object, with this editor as its source, is reused for every notification.
	 */
	protected ChangeEvent changeEvent = new ChangeEvent(this);

	/**
	 * Erstellt einen Combobox_Editor mit einem leeren Item.
	 */
	public MyComboBoxCellEditor()
	{
		// The cast selects the array constructor. null yields a box holding one blank placeholder
		// item.
		this( (Object[])null );
	}

	/**
	 * Erstellt einen Combobox_Editor mit den angegebenen Items.
	 * 
	 * @param items the items for the combobox.
	 */
	public MyComboBoxCellEditor(final Object[] items)
	{
		super();
		init(items);
	}

	/**
	 * Erstellt einen Combobox_Editor mit den Elementen einer AbstractEnumRange
	 * 
	 * @param range range mit der die ComboBox gefuellt werden soll
	 */
	public MyComboBoxCellEditor(final AbstractEnumRange range)
	{
		this(range.toArray());
	}

	/** Implementation von TableCellEditor */

	public void addCellEditorListener(final CellEditorListener listener)
	{
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(final CellEditorListener listener)
	{
		listenerList.remove(CellEditorListener.class, listener);
	}

	public void cancelCellEditing()
	{
		fireEditingCanceled();
	}

	public boolean stopCellEditing()
	{
		fireEditingStopped();
		// Editing is always accepted; the chosen item is not checked.
		return true;
	}

	public boolean isCellEditable(final EventObject event)
	{
		return true;
	}

	public boolean shouldSelectCell(final EventObject event)
	{
		return true;
	}

	public Object getCellEditorValue()
	{
		return getSelectedItem();
	}

	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column)
	{
		// The box is not editable, so a value not among the items leaves the current selection
		// unchanged.
		setSelectedItem(value);
		return this;
	}

	/**
	 * Alle Elemente sammeln, um umhaengen auf eine andere Box.
	 */
	public Object[] getItems()
	{
		int count = getItemCount();
		Object[] items = null;

		if (count == 0)
		{
			items = new Object[0];
		}
		else
		{
			items = new Object[count];
			for (int i = 0; i < count; items[i] = getItemAt(i++));
		}

		return items;
	}

	protected void fireEditingStopped()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i++)
		{
			// The list holds class/listener pairs, so each listener sits at i + 1, right after its
			// class.
			if (listeners[i] == CellEditorListener.class)
			{
				CellEditorListener listener = (CellEditorListener)listeners[i + 1];
				listener.editingStopped(changeEvent);
			}
		}
	}

	protected void fireEditingCanceled()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				CellEditorListener listener = (CellEditorListener)listeners[i + 1];
				listener.editingCanceled(changeEvent);
			}
		}
	}
	
	/** Private Methoden */
	
	/** Konstuktoren gemeinsam aufgerufene Methode */

	private void init(final Object[] items)
	{
		// With no items, only a blank entry is added and no action listener, so picking it never
		// ends editing.
		if (items == null || items.length == 0)
		{
			addItem("     ");
		}
		else
		{
			// The comparator is chosen from the first element alone, and the caller's array is
			// sorted in place.
			if (items[0] instanceof DBFieldType)
			{
				Arrays.sort(items, DBFieldType.getComparator());
			}
			else
			{
				Arrays.sort(items, ComparatorFactory.getStringComparator(false));
			}

			int len = items.length;

			for (int i = 0; i < len; i++)
			{
				addItem(items[i]);
			}

			/** Der ActionListener stoppt das Editieren bei einer Auswahl.*/
			addActionListener(new ActionListener()
			{
				// Every action event on the box stops editing at once.
				public void actionPerformed(final ActionEvent event)
				{
					fireEditingStopped();
				}
			});
		}
	}
}
