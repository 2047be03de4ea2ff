/*
 * Contract for exporters: set the data and a target file or stream, then execute writes the given
 * data.
 */
package de.daltebex.tools.service;

import java.io.File;
import java.io.OutputStream;

public interface IExportService extends IService {

	void execute(Object data) throws ServiceException;
	
	void setData(Object data);

	void setTargetFile(File file);
	
	void setTargetStream(OutputStream out);

	File getTargetFile();
	
	OutputStream getTargetStream();
}
