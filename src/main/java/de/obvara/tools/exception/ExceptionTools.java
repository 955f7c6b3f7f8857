package de.obvara.tools.exception;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Helpers for exceptions.
 */
public class ExceptionTools {

	/**
	 * The result of a done <code>future</code>; its failure is thrown
	 * unchecked.
	 */
	public static <T> T futureSimpleGet(Future<T> future) {
		try {
			return future.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CancellationException("interrupted");
		}
	}

	/**
	 * A readable message of <code>exception</code>, the message of its
	 * innermost cause that has one.
	 */
	public static String getMessage(Throwable exception) {
		String message = null;
		for (Throwable t = exception; t != null; t = t.getCause()) {
			if (t.getMessage() != null) {
				message = t.getMessage();
			}
		}
		return message == null ? String.valueOf(exception) : message;
	}

	/**
	 * True if <code>exception</code> or one of its causes tells of a
	 * cancellation.
	 */
	public static boolean isCancellation(Throwable exception) {
		for (Throwable t = exception; t != null; t = t.getCause()) {
			if (t instanceof CancellationException
					|| t instanceof InterruptedException) {
				return true;
			}
		}
		return false;
	}
}
