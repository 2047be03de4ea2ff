/*
 * Contract for importers: set a source file or stream, then execute returns the objects read as a
 * Collection.
 */
package de.daltebex.tools.service;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;

public interface IImportService extends IService {

	Collection execute() throws ServiceException;
	
	void setSourceFile(File file);

	void setSourceStream(InputStream in);
	
	File getSourceFile();
	
	InputStream getSourceStream();

}
