/*
 * Reports to the user through four calls, each taking an int of flags; reportActivityStart also
 * returns a progress monitor for the activity it starts.
 */
package de.obvara.tools.reporter;

import de.obvara.tools.message.IMessage;
import de.obvara.tools.progress.IProgressMonitor;

/**
 * Tells the user about activities, errors, messages and status.
 */
public interface IReporter {

	public IProgressMonitor reportActivityStart(IMessage message, int flags);

	public void reportError(String title, String message, Throwable exception,
			int flags);

	public void reportMessage(String message, String longMessage, int flags);

	public void reportStatus(String status, int flags);
}
