/*
 * Holds one process-wide IReporter behind synchronized get and set; until set is called, a default
 * reporter sends every report to this class's logger.
 */
package de.obvara.tools.reporter;

import de.obvara.tools.message.IMessage;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.common.LogTools;

/**
 * The program's reporter; until one is set, reports go to the log.
 */
public class Reporter {

	private static final ILogger Log = LogTools.getLogger(Reporter.class
			.getName());

	/**
	 * The default reporter. Each callback writes one log line, and reportError logs at warn level.
	 */
	private static IReporter Instance = new IReporter() {

		@Override
		public IProgressMonitor reportActivityStart(IMessage message,
				int flags) {
			Log.info("activity {}", message.getString());
			// Logs the activity's text and returns an anonymous monitor that overrides nothing.
			return new IProgressMonitor() {
			};
		}

		@Override
		public void reportError(String title, String message,
				Throwable exception, int flags) {
			// The exception is passed as the argument after the two placeholders, so the logger
			// prints its stack trace rather than putting it into the text.
			Log.warn("{}: {}", title, message, exception);
		}

		@Override
		public void reportMessage(String message, String longMessage,
				int flags) {
			Log.info("{}: {}", message, longMessage);
		}

		@Override
		public void reportStatus(String status, int flags) {
			Log.info("status {}", status);
		}
	};

	public static synchronized IReporter get() {
		return Instance;
	}

	public static synchronized void set(IReporter reporter) {
		Instance = reporter;
	}
}
