/*
 * Base for serializable value objects keyed by an int id that starts as INVALID_ID; subclasses
 * supply emptiness, deep copy and validation, while properties are read and written by name
 * through reflection on public get/set methods.
 */
package de.daltebex.tools.vo;

import de.daltebex.tools.exception.BadInputException;
import de.daltebex.tools.util.StringHelper;

import java.io.Serializable;
import java.lang.reflect.Method;

/*
 * Value-Object Basisklasse
 * 
 */

public abstract class ValueObject implements Serializable
{
	public final static int INVALID_ID = -1;
	
	protected int id = INVALID_ID;

	/**
	 * Liefert den Wert des Primärschlüssels des VO
	 * 
	 * @return int
	 */	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public abstract boolean isEmpty();
	
	public abstract ValueObject deepCopy();
	
    public abstract void validate() throws BadInputException;
    
    
    /**
     * Capitalises the first letter and calls the public no-arg getter, so "name" reads getName();
     * any lookup or invocation failure prints the message and yields null.
     */
    public Object getProperty(String name){
    	if(StringHelper.isNullOrEmpty(name)) return null;
    	
    	StringBuffer buf = new StringBuffer(name);
    	
    	buf.setCharAt(0,Character.toUpperCase(buf.charAt(0)));
    	
    	String methodName = "get"+buf.toString();
    	  				
    	try {
    		Method method = getClass().getMethod(methodName);
    		Object prop = method.invoke(this);
    		return prop;
    	}
    	catch(Exception e){
    		System.err.println(e.getMessage());
    	}
    	
    	return null;
    }
    
    public void setProperty(String name, Object value){
    	if(StringHelper.isNullOrEmpty(name)) return;
    	
    	String methodName = "set"+Character.toUpperCase(name.charAt(0))+name.substring(1);
    	
    	try {
    		// The setter is matched by the exact runtime class of value, so an Integer value does
    		// not find setX(int) and a null value fails, both only printed.
    		Method method = getClass().getMethod(methodName,value.getClass());
    		method.invoke(this,value);
    	}
    	catch(Exception e){
    		System.err.println(e.getMessage());
    	}
    }
	
	protected void checkId() throws BadInputException
	{
		// Throws unless setId has replaced the initial -1.
		if(id == INVALID_ID)
		{
			throw new BadInputException("Das gesuchte Objekt ist nicht vorhanden");
		}
	}
}
