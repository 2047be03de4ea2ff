package de.daltebex.tools.model;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Reads an object's public instance getters once, at construction, so names and values are a
 * snapshot of that moment.
 */
public final class ClassAnalyzer
{
	//****** Variablen ******************************************************
	private Object obj        = new Object();
	private Class  clazz      = Object.class;
	private String fields[]   = new String[0];
	private Object values[]   = new Object[0];
	private boolean visitable = true;

	//****** Konstruktoren **************************************************
	/**
	 * Erzeugt einen Klassenanalysator fr das bergebene Objekt.
	 * @param anObject Das Objekt, das untersucht werden soll.
	 */
	public ClassAnalyzer(Object anObject)
	{
		super();
		obj = anObject;
		// A null argument fails here with a NullPointerException.
		clazz = anObject.getClass();
		this.analyze();
	}

	//****** ffentliche Methoden ********************************************
	/**
	 * Liefert das Objekt zurck, das untersucht wird.
	 * @return Ein Objekt.
	 */
	public Object getObject()
	{
		return obj;
	}
	/**
	 * Liefert die Klasse dieses Objekts.
	 * @return Ein Objekt vom Typ <code>java.lang.Class</code>.
	 */
	public Class getObjectClass()
	{
		return clazz;
	}
	/**
	 * Liefert die Anzahl der lesbaren Eigenschaften dieses Objekts.
	 * @return Anzahl der Eigenschaften dieses Objekts.
	 */
	public int getFieldCount()
	{
		return fields.length;
	}
	/**
	 * Liefert ein Array mit dem Namen aller lesbaren Eigenschaften dieses Objekts.
	 * @return Ein Array mit allen Namen der Eigenschaften.
	 */
	public String[] getFields()
	{
		return fields;
	}
	/**
	 * Liefert den Namen der Eigenschaft an der spezifizierten Position.
	 * @param idx Positionsindex der Eigenschaft. Zulssige Bereiche sind
	 * <code>[0..getFieldCount() - 1]</code>.
	 * @return Ein String als Name der Eigenschaft.
	 */
	public String getFieldAt(int idx)
	{
		return fields[idx];
	}
	/**
	 * Liefert ein Array mit den Werten aller Eigenschaften dieses Objekts.
	 * @return Ein Array mit allen Werten der Eigenschaften.
	 */
	public Object[] getValues()
	{
		return values;
	}
	/**
	 * Liefert den Wert der Eigenschaft an der spezifizierten Position.
	 * @param idx Positionsindex der Eigenschaft. Zulssige Bereiche sind
	 * <code>[0..getFieldCount() - 1]</code>.
	 * @return Der Wert der Eigenschaft.
	 */
	public Object getValueAt(int idx)
	{
		return values[idx];
	}
	/**
	 * Liefert die Klasse des Eigenschaftsobjekts an der spezifizierten Position.
	 * <p>Ist das Objekt <code>null</code>, wird die Klasse <code>Object.class</code>
	 * geliefert.</p>
	 * @param idx Positionsindex der Eigenschaft. Zulssige Bereiche sind
	 * <code>[0..getFieldCount() - 1]</code>.
	 * @return Die Klasse des Eigenschaftsobjekts.
	 */
	public Class getClassAt(int idx)
	{
		Object value = getValueAt(idx);
		return ((value != null) ? value.getClass() : Object.class);
	}
	/**
	 * Liefert die Information zurck, ob dieses Objekt untersucht werden kann.
	 * @return Ein boolescher Wert.
	 */
	public boolean isVisitable()
	{
		return visitable;
	}
	/**
	 * Liefert den qualifizierten Klassennamen des untersuchten Objekts zurck.
	 */
	public String toString()
	{
		return obj.getClass().getName();
	}

	//****** Private Methoden ***********************************************
	private void analyze()
	{
		int modifier = clazz.getModifiers();
		// Non-public classes and static nested classes are not read. Fields and values then stay
		// empty and getFieldCount returns 0.
		if (!Modifier.isPublic(modifier) || Modifier.isStatic(modifier))
		{
			visitable = false;
		}
		else
		{
			// Only methods declared by the class itself are read, not inherited getters. The same
			// getter array feeds both loops, so fields[i] and values[i] always belong to the same
			// method.
			Method getter[] = getGetter(clazz.getDeclaredMethods());
			this.createFields(getter);
			this.generateValues(getter);
		}
	}
	private void createFields(Method getter[])
	{
		fields = new String[getter.length];
		for (int i = 0; i < getter.length; i++)
		{
			fields[i] = getFieldName(getter[i].getName());
		}
	}
	private void generateValues(Method getter[])
	{
		values = new Object[getter.length];
		for (int i = 0; i < getter.length; i++)
		{
			values[i] = getFieldValue(getter[i]);
		}
	}
	/**
	 * Any failure of the call, including a getter that needs arguments, yields null. A null value
	 * therefore does not tell an error from a real null.
	 */
	private Object getFieldValue(Method method)
	{
		Object ret;
		try
		{
			ret = method.invoke(obj, new Object[0]);
		}
		catch (Exception e)
		{
			ret = null;
		}
		return ret;
	}
	/**
	 * Drops the prefix and lowercases the first letter: "getName" gives "name", "isOpen" gives
	 * "open", "hasItems" gives "items". getGetter only passes names longer than their prefix, so
	 * charAt(0) exists.
	 */
	private String getFieldName(String name)
	{
		if (name.startsWith("is")) name = name.substring(2);
		else name = name.substring(3);
		StringBuffer ret = new StringBuffer(name);
		ret.setCharAt(0, Character.toLowerCase(ret.charAt(0)));
		return ret.toString();
	}
	private Method[] getGetter(Method[] methods)
	{
		int modifier = -1;
		String name  = null;
		Method method = null;
		ArrayList list = new ArrayList();
		for (int i = 0, max = methods.length; i < max; i++)
		{
			method = methods[i];
			modifier = method.getModifiers();
			// Parameter count and return type are not checked here.
			if (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier))
			{
				name = method.getName();
				if ((name.startsWith("get") && name.length() > 3)
						|| (name.startsWith("has") && name.length() > 3)
						|| (name.startsWith("is") && name.length() > 2))
				{
					list.add(method);
				}
			}
		}
		Method ret[] = new Method[list.size()];
		list.toArray(ret);
		return ret;
	}
}
