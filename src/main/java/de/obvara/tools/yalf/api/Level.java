package de.obvara.tools.yalf.api;

/**
 * The severity of a log record, from the most detailed to the most severe.
 */
public enum Level {
	TRACE, DEBUG, INFO, WARN, SEVERE
}
