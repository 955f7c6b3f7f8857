package de.obvara.cloudsuite.ui.auth;

import de.obvara.cloudsuite.control.common.ICredentialControl;
import de.obvara.tools.ui.IUIComponent;

/**
 * Asks for a password (or passcode) alone and hands it to the control; an
 * empty entry is refused.
 */
public class DeviceUIPagePasswordCredential<C extends ICredentialControl>
		extends DeviceUIPageUserPasswordCredential<C> {

	public DeviceUIPagePasswordCredential(IUIComponent parent) {
		super(parent);
	}

	@Override
	protected String getPrompt() {
		return PACKAGE.Messages.getString("DeviceUIPagePasswordCredential.Prompt");
	}

	@Override
	protected boolean isUserNameRequired() {
		return false;
	}
}
