package de.obvara.pentablet.iface;

/**
 * An exception that is thrown if there is a problem with the tablet interface.
 * 
 */
public class PenTabletException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a new instance.
	 * 
	 * @param cause
	 */
	public PenTabletException(Throwable cause) {
		super(cause);
	}

	/**
	 * Create a new instance.
	 * 
	 * @param message
	 */
	public PenTabletException(String message) {
		super(message);
	}

	/**
	 * Create a new instance.
	 * 
	 * @param message
	 * @param cause
	 */
	public PenTabletException(String message, Throwable cause) {
		super(message, cause);
	}

}
