/*
 * A checked exception for an object that can't be created, with or without an underlying cause.
 */
package de.obvara.tools.reflect;

/**
 * An object can't be created.
 */
public class ObjectCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ObjectCreationException(String message) {
		super(message);
	}

	public ObjectCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
