/*
 * Checked exception for reading or writing the environment file, built from a message or from
 * another throwable's message.
 */
package de.daltebex.tools.env;

/* Exception for environment.
 */
public final class EnvironmentException extends Exception {

	public EnvironmentException() {
		this("unknown exception");
	}

	public EnvironmentException(String msg) {
		super(msg);
	}

	public EnvironmentException(Throwable t) {
		this(t.getMessage());
	}
}
