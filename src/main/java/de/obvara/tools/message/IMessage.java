package de.obvara.tools.message;

/**
 * A localized text.
 */
public interface IMessage {

	public String getString();
}
