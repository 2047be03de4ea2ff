/*
 * Writes data to the target file with Java serialization, one writeObject call per element. The
 * public execute sends arrays and collections to overloads that first require a non-empty
 * container whose elements are all Serializable. They then open the file, write each element and
 * close the stream in a finally block. Any other object is written alone without that check. Write
 * failures become ServiceExceptions, and errors on close are ignored.
 */
package de.daltebex.tools.service;

import de.daltebex.tools.util.ObjectHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class SerializeExport extends ExportService {

	private FileOutputStream fos;
	private ObjectOutputStream oos;

	
	public void execute(Object data) throws ServiceException {
		if ( ObjectHelper.isNull(data) ) {
			return;
		}

		if ( data.getClass().isArray() ) {
			execute((Object[])data, false);
		}
		else if ( data instanceof Collection ) {
			execute((Collection)data, false);
		}
		else {
		  execute(data, false);
		}
	}
	
	/**
	 * Import entry point that always throws; this class only exports.
	 */
	public Collection execute() throws ServiceException {
		throw new ServiceException("current service does not support import functionality");
	}
	
	private void execute(Object anObject, boolean reflect) throws ServiceException {
		
		init();

		try {
			write(anObject);
		} catch (ServiceException e) {
			throw e;		
		}
		finally {
			close();				
		}
	}

	private void execute(Object[] objects, boolean reflect) throws ServiceException {

		// Validation runs before init, so a rejected array never creates or truncates the target
		// file.
		checkArray(objects, reflect);
		
		init();

		try {
			int len = objects.length;
			for ( int i = 0; i < len; i++ ) {
				write(objects[i]);
			}
		} catch (ServiceException e) {
			throw e;		
		}
		finally {
			close();				
		}
	}

	private void execute(Collection objects, boolean reflect) throws ServiceException {
		Object o;
		Iterator iterator;

		// As with arrays, every element is checked before the file is opened.
		checkCollection(objects, true);
		
		init();

		try {
			iterator = objects.iterator();
			while ( iterator.hasNext() ) {
				o = iterator.next();
				write(o);
			}
		} catch (ServiceException e) {
			throw e;		
		}
		finally {
			close();				
		}
	}
	
	private void write(Object obj) throws ServiceException {
		try {
			oos.writeObject(obj);
			// Flushing after each object pushes it to the file as soon as it is written.
			oos.flush();
		} catch (IOException e) {
			throw new ServiceException(e); 			
		}			
	}
	
	private void close() {
		// Closing the ObjectOutputStream also closes the FileOutputStream beneath it.
		try { oos.close(); } catch (IOException e) { }		
	}
	
	private void init() throws ServiceException {
		checkTargetFile();

		try {
			fos = new FileOutputStream(targetFile);
			// This constructor writes the serialization header at once, so the file has a header
			// even if no object follows.
			oos = new ObjectOutputStream(fos);
		} catch (IOException e) {
			throw new ServiceException(new StringBuffer("IOException: ").append(e.getMessage()).toString()); 
		}
	}
	
	private void checkCollection(Collection data, boolean reflect) throws ServiceException {
		if ( (data == null) || (data.size() == 0) ) {
			throw new ServiceException("invalid or empty data collection was given");
		}
		Iterator iterator = data.iterator();
		while ( iterator.hasNext() ) {
			check(iterator.next());
		}
	}

	private void checkArray(Object[] data, boolean reflect) throws ServiceException {
		if ( (data == null) || (data.length == 0) ) {
			throw new ServiceException("invalid or empty data array was given");
		}
		int len = data.length;
		for ( int i = 0; i < len; i++ ) {
			check(data[i]);
		}
	}
	
	private void check(Object obj) throws ServiceException {
		// instanceof is false for null, so null elements are rejected as well.
		if ( !(obj instanceof Serializable) ) {
			throw new ServiceException("element which does not implement java.io.Serializable found");
		}		
	}
}
