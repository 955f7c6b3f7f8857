package de.obvara.tools.yalf.api;

/**
 * A logger. Messages take "{}" placeholders that are replaced by the
 * arguments in order; a trailing Throwable argument is logged with its stack
 * trace.
 */
public interface ILogger {

	public void debug(String message, Object... args);

	public void info(String message, Object... args);

	public boolean isLoggable(Level level);

	public void log(Level level, String message, Object... args);

	public void severe(String message, Object... args);

	public void trace(String message, Object... args);

	public void warn(String message, Object... args);
}
