package de.obvara.tools.ui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs code on the user interface thread, the Swing event dispatch thread.
 */
public class Toolkit {

	private static final Toolkit Instance = new Toolkit();

	public static Toolkit get() {
		return Instance;
	}

	/**
	 * Run <code>runnable</code> later on the user interface thread.
	 */
	public void invokeLater(Runnable runnable) {
		EventQueue.invokeLater(runnable);
	}

	/**
	 * Run <code>runnable</code> on the user interface thread and wait until it
	 * is done; on that thread it runs at once.
	 */
	public void invokeNow(Runnable runnable) {
		if (EventQueue.isDispatchThread()) {
			runnable.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(runnable);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
