package de.obvara.claptz;

/**
 * An instrument of a container (log directory, profile, ...) can't be
 * installed.
 */
public class InstrumentRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstrumentRegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
