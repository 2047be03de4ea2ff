/*
 * Uses reflection to write objects to the target file as semicolon-delimited lines, one line per
 * object. execute opens the file, hands each element of an array or collection, or a single
 * object, to export, and closes the file in a finally block. Each line starts with the class name,
 * followed by one name=value cell for each public non-static getter the runtime class declares.
 * I/O errors during writing are swallowed, so the only failures reported are a missing target file
 * or a failed open.
 */
package de.daltebex.tools.service;

import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.StringHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CSVExport extends ExportService {

	/**
	 * Kept as an int so it can go straight to OutputStream.write(int), which writes the single
	 * byte for ';'.
	 */
	public static final int DELIM = ';';
	
	/**
	 * Opened by init and closed by close within each execute call; every writing helper uses it.
	 */
	private FileOutputStream fos;
	
	
	public void execute(Object data) throws ServiceException {
		if ( ObjectHelper.isNull(data) ) {
			return;
		}

		init();

		try {
			// Each array element or collection element becomes its own line, in iteration order.
			if ( data.getClass().isArray() ) {
				iterateArray((Object[])data);
			}
			else if ( data instanceof Collection ) {
				iterateCollection((Collection)data);
			}
			else {
			  export(data);
			}
		}
		finally {
			// Runs after failures too, so the file is always closed; close also writes one more
			// line separator.
			close();
		}
	}
	
	private void export(Object obj) throws ServiceException {
		Class clazz = obj.getClass();
		
		Method[] methods;
		
		
		exportClass(clazz);

		// getDeclaredMethods sees only methods declared on the runtime class itself, so inherited
		// getters are not exported, and its order is unspecified, so column order can vary.
		methods = clazz.getDeclaredMethods();
		methods = this.getGetter(methods);
 
		int count = methods.length;
		for ( int i = 0; i < count; i++ ) {
			Method method = methods[i];
			exportValue(method, obj);
		}			
		nl();
	}
	
	private void iterateCollection(Collection data) throws ServiceException {
		Iterator iterator = data.iterator();
		Object o;
		while ( iterator.hasNext() ) {
			o = iterator.next();
			export(o);
		}
	}

	private void iterateArray(Object[] array) throws ServiceException {
		Object o;
		for ( int i = 0; i < array.length; i++ ) {
			o = array[i];
			export(o);
		}
	}

	private void nl() {
		try {
			fos.write(System.getProperty("line.separator").getBytes());
			fos.flush();
		} catch (IOException e) {
		}
	}

	private void exportClass(Class clazz) {
		try {
			// The class name is encoded with the platform default charset, while values use the
			// service encoding.
			fos.write(clazz.getName().getBytes());
			fos.write(DELIM);
		} catch (IOException e) {
		}
	}
	
	private void exportValue(Method method, Object obj) {
		Object value = null;
		String fieldName = getFieldName(method.getName());
		
		
		try {			
			// Any exception from invoke, for example from a get method that takes arguments,
			// leaves value null, and the finally block still writes that cell.
			value = method.invoke(obj);	
			// Arrays and collections are not expanded, only marked: getItems returning a list
			// gives items=Collection, while getName returning Bob gives name=Bob.
			if ( method.getReturnType().isArray() ) {
				value = new StringBuffer(fieldName)
				            .append("=Object[]").toString();				
			}
			else if ( value instanceof Collection ) {
				value = new StringBuffer(fieldName)
				            .append("=Collection").toString();								
			}
			else {
				value = new StringBuffer(fieldName)
				            .append("=")
				            .append(value).toString();
			}
		} catch (Exception e) { 
		}
		finally {
			try {
				// Every cell, including the last on a line, is followed by a delimiter.
				fos.write(StringHelper.getCSVString(value, DELIM).getBytes(encoding));
				fos.write(DELIM);
			} catch (IOException e1) {
				
			}
		}
	}
	
	private String getFieldName(String getter) {
		// Strips "get" and lowercases the next letter, so getFirstName gives firstName; getGetter
		// ensures at least one character remains.
		String ret = getter.substring(3);
		
		char first = ret.charAt(0);
		ret = Character.toLowerCase(first) + ret.substring(1);
		return ret;
	}
	
	private Method[] getGetter(Method[] methods) {
		ArrayList list = new ArrayList();
		Method[] getter;

		int count = methods.length;
		for ( int i = 0; i < count; i++ ) {
			Method method = methods[i];
			int modifier = method.getModifiers();

			// Only public instance methods named longer than "get" qualify; parameter count and
			// return type are not checked.
			if ( Modifier.isPublic(modifier) && !Modifier.isStatic(modifier) ) {
				String name = method.getName();
				if ( name.startsWith("get") && (name.length() > 3) ) {
					list.add(method);
				}
			}
		}

		getter = new Method[list.size()];
		list.toArray(getter);
		
		return getter;
	}
	
	private void init() throws ServiceException {
		checkTargetFile();

		try {
			fos = new FileOutputStream(targetFile);
		} catch (IOException e) {
			throw new ServiceException(new StringBuffer("IOException: ").append(e.getMessage()).toString()); 
		}
	}
	
	private void close() {
		// Each export already ends its line, so this extra separator leaves an empty last line in
		// the file.
		try { nl(); fos.close(); } catch (IOException e) { }
	}

}
