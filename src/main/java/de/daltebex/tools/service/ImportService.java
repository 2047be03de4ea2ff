/*
 * Base for import services that holds the source file and source stream. run calls the subclass's
 * execute, discards the returned collection, prints any ServiceException to standard error and
 * always signals the monitor. The check methods throw a ServiceException when the matching source
 * has not been set.
 */
package de.daltebex.tools.service;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;

public abstract class ImportService extends AbstractService implements IImportService {

	protected File sourceFile;
	protected InputStream sourceStream;
	
	public abstract Collection execute() throws ServiceException;
	
	public void run() {
		try {
			// The result is dropped here, so callers that need the imported objects must call
			// execute directly.
			execute();
		} catch (ServiceException e) {
			System.err.println(new StringBuffer(getClass().getName())
			                        .append("::ERROR: ")
			                        .append(e).toString());
		}
		finally {
			if ( pm != null ) { pm.complete(); } 
		}
	}

	public File getSourceFile() {
		return this.sourceFile;
	}

	public void setSourceFile(File file) {
		this.sourceFile = file;
	}
	
	public InputStream getSourceStream() {
		return this.sourceStream;
	}

	public void setSourceStream(InputStream in) {
		this.sourceStream = in;
	}
	
	protected void checkSourceFile() throws ServiceException {
		if ( sourceFile == null ) {
		  throw new ServiceException("source file not set");
		}
	}

	protected void checkSourceStream() throws ServiceException {
		if ( sourceStream == null ) {
		  throw new ServiceException("source stream not set");
		}
	}
}
