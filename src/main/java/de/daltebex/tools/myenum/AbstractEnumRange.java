package de.daltebex.tools.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractEnumRange {

	protected List list;
	protected Class clazz;

	AbstractEnumRange(Class enumClass, int size) {
		clazz = enumClass;
		list = new ArrayList(size);
	}
	
	/**
	 * Keys are unique. A later element with a key already present is dropped, so the first
	 * registered instance wins.
	 */
	void add(AbstractEnum element) {
		if ( find(element.getKey()) == null ) {
			getList().add(element);
		}		
	}

	/**
	 * Sorts the list in place by value text, not by key; iterator and toArray order change
	 * accordingly.
	 */
	public void sort() {
		Collections.sort(getList(), comp);
	}
	
	public Iterator iterator() {
		return getList().iterator();
	}
	
	/**
	 * finds the instance of type AbstractEnum whose key
	 * is equal to the key which was passed as parameter.
	 * 
	 * @param key  key value of the element to get
	 * @return  the corresponding element with the given key value,
	 *          or null, if not found. 
	 */
	public AbstractEnum find(int key) {
		// Linear scan, so each lookup costs time in proportion to the range size.
		Iterator iter = iterator();
		AbstractEnum element;
		
		while ( iter.hasNext() ) {
			element = (AbstractEnum)iter.next();
			if ( element.getKey() == key ) {
				return element;
			}
		}
		return null;
	}
	
	/**
	 * finds the instance of type AbstractEnum whose value
	 * is equal to the value which was passed as parameter.
	 * 
	 * @param value  value of the element to get
	 * @return  the corresponding element with the given value,
	 *          or null, if not found. 
	 */
	public AbstractEnum find(String value) {
		Iterator iter = iterator();
		AbstractEnum element;
		
		while ( iter.hasNext() ) {
			element = (AbstractEnum)iter.next();
			// A null argument never matches; an element whose value is null throws here.
			if ( element.getValue().equals(value) ) {
				return element;
			}
		}
		return null;
	}

	/**
	 * returns true, if an element with the key value 'key'
	 * already exists
	 */
	public boolean exists(int key) {
		if ( find(key) != null) {
			return true;
		}
		return false;
	}

	/**
	 * returns true, if an element with the value 'value'
	 * already exists
	 */
	public boolean exists(String value) {
		if ( find(value) != null) {
			return true;
		}
		return false;
	}

	public Object[] toArray() {
		return getList().toArray();
	}
	
	
	protected List getList() {
		return list;
	}
	
	/**
	 * Shared by all ranges. Non-enum elements compare as equal and keep their relative order,
	 * since Collections.sort is stable.
	 */
	private static Comparator comp = new Comparator() {
		public int compare(Object o1, Object o2) {
			if ( (o1 instanceof AbstractEnum) && (o2 instanceof AbstractEnum) ) {
				AbstractEnum e1 = (AbstractEnum)o1;
				AbstractEnum e2 = (AbstractEnum)o2;
				
				return e1.getValue().compareTo(e2.getValue());
			}
			return 0;
		}
	};

}
