/*
 * Base for export services that holds the data, the target file and the target stream, and lets an
 * export run on a thread. run passes the stored data to the subclass's execute. Any
 * ServiceException is printed to standard error instead of being thrown, and the monitor is told
 * the job is complete. The check methods let subclasses reject a missing target or an empty
 * collection with a ServiceException before writing.
 */
package de.daltebex.tools.service;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

public abstract class ExportService extends AbstractService implements IExportService {

	protected Object data;
	protected File targetFile;
	protected OutputStream targetStream;

	public abstract void execute(Object data) throws ServiceException;
	
	/**
	 * setData and setTargetFile must be called before run; a null data object is passed on as is.
	 */
	public void run() {
		try {
			execute(data);
		} catch (ServiceException e) {
			System.err.println(new StringBuffer(getClass().getName())
			                        .append("::ERROR: ")
			                        .append(e).toString());
		}
		finally {
			// Runs after success and failure alike, including unchecked exceptions from execute.
			if ( pm != null ) { pm.complete(); } 
		}
	}
	
	public void setData(Object data) {
		this.data = data;
	}

	public void setTargetFile(File file) {
		this.targetFile = file;
	}
	
	public void setTargetStream(OutputStream out) {
		this.targetStream = out;
	}

	public File getTargetFile() {
		return targetFile;
	}
	
	public OutputStream getTargetStream() {
		return targetStream;
	}
	
	protected void checkCollection(Collection data) throws ServiceException {
		if ( (data == null) || (data.size() == 0) ) {
			throw new ServiceException("invalid or empty data collection was given");
		}
	}

	protected void checkTargetFile() throws ServiceException {
		if ( targetFile == null ) {
		  throw new ServiceException("target file not set");
		}
	}

	protected void checkTargetStream() throws ServiceException {
		if ( targetStream == null ) {
		  throw new ServiceException("target stream not set");
		}
	}

}
