package de.obvara.security.smartcard.model;

import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.tools.message.IMessageBundle;

public class CardApplicationCardNotSupported extends
		CardApplicationException {

	/**
	 * The message bundle
	 */
	private static final IMessageBundle Msg = PACKAGE.Messages;

	/**
	 * Create an exception signaling that the card is not supported.
	 */
	public CardApplicationCardNotSupported() {
		super("Card not supported");
	}

	@Override
	public String getMessage() {
		return Msg.getString("CardNotSupported.message");
	}

}
