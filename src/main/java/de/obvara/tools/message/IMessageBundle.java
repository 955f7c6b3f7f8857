package de.obvara.tools.message;

/**
 * A bundle of localized texts, looked up by key.
 */
public interface IMessageBundle {

	public IMessage getMessage(String key, Object... args);

	/**
	 * The text for <code>key</code>, formatted with
	 * {@link java.text.MessageFormat} when arguments are given.
	 */
	public String getString(String key, Object... args);
}
