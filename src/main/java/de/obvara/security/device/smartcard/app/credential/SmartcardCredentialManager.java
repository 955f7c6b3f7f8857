/*
 * Holds the AbstractCredentialApp chosen on a SmartcardDevice; the device goes to
 * CommonCredentialManager, and the card application is reachable through getCardApplication.
 */
package de.obvara.security.device.smartcard.app.credential;

import de.obvara.security.app.credential.CommonCredentialManager;
import de.obvara.security.device.smartcard.device.SmartcardDevice;
import de.obvara.security.smartcard.app.common.AbstractCredentialApp;

public class SmartcardCredentialManager extends CommonCredentialManager {

	final private AbstractCredentialApp cardApplication;

	public SmartcardCredentialManager(SmartcardDevice device, AbstractCredentialApp cardApplication) {
		super(device);
		this.cardApplication = cardApplication;
	}

	protected AbstractCredentialApp getCardApplication() {
		return cardApplication;
	}
}
