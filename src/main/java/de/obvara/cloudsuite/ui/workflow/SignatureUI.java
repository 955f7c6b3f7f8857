/*
 * Shows the signature device UI by switching among five pages: splash, a main wizard, a
 * user-and-password credential page, a password-only credential page and a message page. All five
 * are registered once in the constructor. Each view update picks exactly one of them by checking
 * completion first, then the authentication requirement, then the state hierarchy.
 */
package de.obvara.cloudsuite.ui.workflow;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.cloudsuite.control.workflow.ISignatureControl;
import de.obvara.cloudsuite.ui.auth.DeviceUIPagePasswordCredential;
import de.obvara.cloudsuite.ui.auth.DeviceUIPageUserPasswordCredential;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.cloudsuite.ui.common.DeviceUIPageMessage;
import de.obvara.cloudsuite.ui.common.DeviceUIPageSplash;
import de.obvara.tools.authenticate.ICredentialSpec;
import de.obvara.tools.authenticate.PasswordCredentialSpec;
import de.obvara.tools.authenticate.UserPasswordCredentialSpec;
import de.obvara.tools.event.Event;
import de.obvara.tools.ui.UIComponent;

public class SignatureUI extends DeviceUI<ISignatureControl> {

	protected static final String PAGE_SPLASH = "splash";

	protected static final String PAGE_MAIN = "main";

	protected static final String PAGE_USERPASSWORDAUTH = "logon";

	protected static final String PAGE_PASSWORDAUTH = "passcode";

	private UIComponent pageSplash;

	private SignatureUIMainWizard<?> pageMain;

	private UIComponent pageUserPasswordAuth;

	private UIComponent pagePasswordAuth;

	private DeviceUIPageMessage pageMessage;

	public SignatureUI() {
		super(null);
		initPages();
	}

	protected void initPages() {
		pageUserPasswordAuth = new DeviceUIPageUserPasswordCredential<ISignatureControl>(
				this);
		addComponent(pageUserPasswordAuth);
		pagePasswordAuth = new DeviceUIPagePasswordCredential<ISignatureControl>(this);
		addComponent(pagePasswordAuth);
		pageSplash = new DeviceUIPageSplash<ISignatureControl>(this);
		addComponent(pageSplash);
		pageMain = new SignatureUIMainWizard<ISignatureControl>(this);
		addComponent(pageMain);
		pageMessage = new DeviceUIPageMessage<ISignatureControl>(this);
		addComponent(pageMessage);
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		ISignatureControl value = getValue();
		if (value == null) {
			return;
		}
		if (value.isDone()) {
			// A finished control shows the message page when it carries a failure, and the splash
			// page otherwise.
			activatePage(value.getFailure() == null ? pageSplash : pageMessage);
		} else if (value.isAuthenticationRequired()) {
			ICredentialSpec credentialSpec = value.getCredentialSpec();
			// The credential page follows the spec's class, and UserPasswordCredentialSpec is
			// tested first. An unknown or null spec falls back to the splash page.
			if (credentialSpec instanceof UserPasswordCredentialSpec) {
				activatePage(pageUserPasswordAuth);
			} else if (credentialSpec instanceof PasswordCredentialSpec) {
				activatePage(pagePasswordAuth);
			} else {
				activatePage(pageSplash);
			}
		} else if (IDeviceControl.STATE_ACTIVE.isAncestorOf(value.getState())) {
			activatePage(pageMain);
		} else if (IDeviceControl.STATE_DONE.isAncestorOf(value.getState())) {
			activatePage(pageMain);
		} else {
			activatePage(pageSplash);
		}
	}
}
