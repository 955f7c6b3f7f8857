/*
 * Creates loggers that fill "{}" placeholders, drop records below one shared threshold and pass
 * each finished line through a single synchronized write. That write prints to standard error and,
 * once setLogDirectory has run, also appends the line to a UTF-8 file. The threshold, the file
 * stream and the directory are static, so every logger shares them.
 */
package de.obvara.tools.yalf.common;

import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

/**
 * Creates the loggers and writes their records to standard error and, once a
 * log directory is set, to a log file in that directory. The threshold is
 * read from the system property "yalf.level" (default INFO).
 */
public class LogTools {

	private static File logDirectory;

	private static PrintStream logFile;

	/**
	 * Read once when the class loads. A property value that is not an exact Level name makes
	 * valueOf throw, and the class then fails to initialize.
	 */
	private static Level threshold = Level.valueOf(System.getProperty(
			"yalf.level", Level.INFO.name()));

	/**
	 * Replace the "{}" placeholders in <code>message</code> by the arguments.
	 */
	public static String format(String message, Object... args) {
		StringBuilder sb = new StringBuilder();
		int argIndex = 0;
		int start = 0;
		int index;
		String text = String.valueOf(message);
		// Each "{}" takes the next argument; extra placeholders stay literal and extra arguments
		// are dropped. For example, format("{} of {} {}", 1, 2) gives "1 of 2 {}", and a null
		// message becomes "null".
		while ((index = text.indexOf("{}", start)) >= 0) {
			sb.append(text, start, index);
			if (argIndex < args.length) {
				sb.append(args[argIndex++]);
			} else {
				sb.append("{}");
			}
			start = index + 2;
		}
		sb.append(text.substring(start));
		return sb.toString();
	}

	public static synchronized File getLogDirectory() {
		return logDirectory;
	}

	public static ILogger getLogger(String name) {
		return new Logger(name);
	}

	/**
	 * Log from now on into the file <code>name</code>.log in
	 * <code>directory</code>.
	 */
	public static synchronized void setLogDirectory(File directory, String name)
			throws IOException {
		directory.mkdirs();
		File file = new File(directory, name + ".log");
		// The new stream is opened in append mode with autoflush before the old one is closed. If
		// the open throws, the previous file stays in use.
		PrintStream stream = new PrintStream(new FileOutputStream(file, true),
				true, StandardCharsets.UTF_8);
		if (logFile != null) {
			logFile.close();
		}
		logFile = stream;
		logDirectory = directory;
	}

	/**
	 * Synchronized with setLogDirectory, so no line is written while the file stream is being
	 * swapped, and lines from different threads do not interleave.
	 */
	protected static synchronized void write(String line) {
		System.err.println(line);
		if (logFile != null) {
			logFile.println(line);
		}
	}

	private static class Logger implements ILogger {

		private final String name;

		public Logger(String name) {
			this.name = name;
		}

		@Override
		public void debug(String message, Object... args) {
			log(Level.DEBUG, message, args);
		}

		@Override
		public void info(String message, Object... args) {
			log(Level.INFO, message, args);
		}

		@Override
		public boolean isLoggable(Level level) {
			// Uses the enum order from TRACE to SEVERE. With threshold INFO, DEBUG is dropped and
			// WARN passes.
			return level.compareTo(threshold) >= 0;
		}

		@Override
		public void log(Level level, String message, Object... args) {
			if (!isLoggable(level)) {
				return;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(LocalDateTime.now()).append(' ').append(level)
					.append(' ').append(name).append(": ")
					.append(format(message, args));
			// A trailing Throwable is still handed to format. In Reporter's warn call "{}: {}"
			// uses only title and message, so the exception shows up only as the appended stack
			// trace.
			if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
				StringWriter trace = new StringWriter();
				((Throwable) args[args.length - 1])
						.printStackTrace(new PrintWriter(trace));
				sb.append(System.lineSeparator()).append(trace);
			}
			write(sb.toString());
		}

		@Override
		public void severe(String message, Object... args) {
			log(Level.SEVERE, message, args);
		}

		@Override
		public void trace(String message, Object... args) {
			log(Level.TRACE, message, args);
		}

		@Override
		public void warn(String message, Object... args) {
			log(Level.WARN, message, args);
		}
	}
}
