/*
 * Import service whose execute always throws a ServiceException saying import is not implemented.
 */
package de.daltebex.tools.service;

import java.util.Collection;

public class CSVImport extends ImportService {

	public CSVImport() {
	}

	public Collection execute() throws ServiceException {
		throw new ServiceException("method not implemented yet");
	}
}
