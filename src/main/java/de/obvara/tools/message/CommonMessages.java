package de.obvara.tools.message;

/**
 * Messages shared by all parts of the program.
 */
public class CommonMessages {

	private static final IMessageBundle Messages = new MessageBundle(
			CommonMessages.class);

	public static final IMessage ErrorTitle = Messages.getMessage("ErrorTitle");
}
