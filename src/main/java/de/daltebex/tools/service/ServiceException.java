/*
 * Checked exception for service failures. Each constructor prefixes its message, and the Throwable
 * variant keeps only the cause's message, not the cause.
 */
package de.daltebex.tools.service;

public class ServiceException extends Exception {

	public ServiceException(String msg) {
		super(new StringBuffer("ServiceException: ").append(msg).toString());
	}
	
	public ServiceException(Throwable t) {
		super(new StringBuffer("ServiceException - nested Exception: ").append(t.getMessage()).toString());
	}
}
