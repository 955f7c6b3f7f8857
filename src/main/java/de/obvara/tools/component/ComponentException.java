package de.obvara.tools.component;

/**
 * A component can't be started or stopped.
 */
public class ComponentException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComponentException(String message, Throwable cause) {
		super(message, cause);
	}
}
