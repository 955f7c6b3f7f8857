/*
 * Looks up texts in the resource bundle named after a class's package plus ".Messages", and
 * formats them with MessageFormat when arguments are given.
 */
package de.obvara.tools.message;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message bundle backed by the properties resource bundle
 * <code>&lt;package&gt;.Messages</code> of a package.
 */
public class MessageBundle implements IMessageBundle {

	private final String bundleName;

	public MessageBundle(Class<?> packageClass) {
		this.bundleName = packageClass.getPackage().getName() + ".Messages";
	}

	@Override
	public IMessage getMessage(String key, Object... args) {
		// The message is lazy; the text is looked up again on each getString call.
		return () -> getString(key, args);
	}

	@Override
	public String getString(String key, Object... args) {
		String text;
		try {
			text = ResourceBundle.getBundle(bundleName).getString(key);
		} catch (MissingResourceException e) {
			// A missing bundle or key yields "!key!" instead of an exception.
			return "!" + key + "!";
		}
		if (args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}
}
