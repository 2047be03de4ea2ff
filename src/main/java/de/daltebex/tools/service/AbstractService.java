/*
 * Holds the progress monitor and the character encoding shared by import and export services. The
 * encoding defaults to ISO-8859-1.
 */
package de.daltebex.tools.service;

import de.daltebex.tools.gui.Monitor;

public abstract class AbstractService implements IService {

	protected Monitor pm;
	protected String encoding = "ISO-8859-1";
	
	public void setMonitor(Monitor monitor) {
		this.pm = monitor;
	}

	public void setEncoding(String enc) {
		// Null, empty or whitespace-only names are ignored, so the previous encoding is kept.
		if ( (enc != null) && (enc.trim().length() > 0) ) {
			this.encoding = enc;
		}
	}

	public String getEncoding() {
		return encoding;
	}
}
