package de.daltebex.tools.myenum;

import de.daltebex.tools.xml.XMLHelper;

public abstract class AbstractEnum {

	private int key;
	private String value;

	/**
	 * getMyRange() runs before the subclass constructor body, so it must return a range that
	 * already exists; a key already registered is not added again.
	 */
	AbstractEnum(int key, String value) {
		this.key = key;
		this.value = value;
		getMyRange().add(this);
	}

	public int getKey() {
		return this.key;
	}
	
	public String getValue() {
		return this.value;
	}

	public String toString() {
		return this.value;
	}
	
	/**
	 * Simple class name, e.g. "a.b.Color" gives "Color"; a class in the default package keeps its
	 * whole name.
	 */
	public String getName() {
		String className = this.getClass().getName();
		return className.substring(className.lastIndexOf('.') + 1);
	}

	public String toXML() {
		String mainTag = this.getClass().getName();
		StringBuffer buf = new StringBuffer(256);

		buf.append(XMLHelper.openXML(mainTag));
		buf.append(XMLHelper.asXML("key", String.valueOf(key)));
		buf.append(XMLHelper.asXML("value", value));
		buf.append(XMLHelper.closeXML(mainTag)).append("\n");
		
		return buf.toString();
	}

	/**
	 * called by the constructor to register this enum value.
	 * all subclasses have to implement this method also 
	 * and return the static reference of their corresponding
	 * enum range class.
	 */
	protected abstract AbstractEnumRange getMyRange();
}
