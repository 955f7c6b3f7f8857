/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: a failed driver call.
 */
package de.obvara.wintab;

/**
 * A failed Wintab call.
 */
public class WintabException extends Exception {

	private static final long serialVersionUID = 1L;

	public WintabException(String message) {
		super(message);
	}

	public WintabException(String message, Throwable cause) {
		super(message, cause);
	}
}
