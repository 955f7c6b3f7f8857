/*
 * A checked exception for a failed functor, built from a message and a cause.
 */
package de.obvara.tools.functor;

/**
 * A functor failed.
 */
public class FunctorException extends Exception {

	private static final long serialVersionUID = 1L;

	public FunctorException(String message, Throwable cause) {
		super(message, cause);
	}
}
