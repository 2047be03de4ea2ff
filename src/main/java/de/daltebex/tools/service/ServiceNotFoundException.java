/*
 * Signals that a service or resource could not be found or set up. Each constructor builds a text
 * that ServiceException prefixes again, so new ServiceNotFoundException("X") has the message
 * "ServiceException: AbstractService not found: X".
 */
package de.daltebex.tools.service;

public class ServiceNotFoundException extends ServiceException {
	public ServiceNotFoundException() {
		super("Requested service not found");
	}
	
	
	public ServiceNotFoundException(String service) {
		super(new StringBuffer("AbstractService not found: ").append(service).toString());
	}
	
	public ServiceNotFoundException(Class service) {
		super(new StringBuffer("AbstractService not found: ").append(service.getName()).toString());
	}

	public ServiceNotFoundException(Throwable t) {
		// Only the cause's message is kept, so getCause returns null.
		super(new StringBuffer("AbstractService not found - nested Exception: ").append(t.getMessage()).toString());
	}
}
