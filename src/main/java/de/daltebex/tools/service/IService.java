/*
 * Common service contract: runnable, with a progress monitor and a character encoding.
 */
package de.daltebex.tools.service;

import de.daltebex.tools.gui.Monitor;

public interface IService extends Runnable {

	void setMonitor(Monitor monitor);
	
	void setEncoding(String enc);
	
	String getEncoding();
}
