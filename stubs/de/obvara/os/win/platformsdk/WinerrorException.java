/*
 * Stands in for Windows' user32 calls on a machine without them: the failure of a (simulated)
 * Win32 call.
 */
package de.obvara.os.win.platformsdk;

/**
 * A failed Win32 call, carrying the Windows error code.
 */
public class WinerrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public WinerrorException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public WinerrorException(String message) {
		this(0, message);
	}

	/**
	 * @return The Windows error code, 0 if unknown
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
