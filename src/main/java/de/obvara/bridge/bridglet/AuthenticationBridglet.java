/*
 * A Bridglet whose control picks a principal from the devices of a key-store provider built from
 * the bridglet's arguments, shown through the authentication UI. Its describe makes the logged
 * result readable. For a principal it gives the name followed by the certificate subject's X.500
 * name in parentheses; any other result falls back to the default text.
 */
package de.obvara.bridge.bridglet;

import de.obvara.cloudsuite.control.portal.AuthenticationControl;
import de.obvara.cloudsuite.control.portal.IAuthenticationControl;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.cloudsuite.ui.portal.AuthenticationUI;
import de.obvara.security.device.IPrincipal;
import de.obvara.security.device.keystore.KeyStoreDeviceProvider;
import de.obvara.tools.functor.IArgs;

/**
 * Lets the user pick a principal of the devices; arguments "keystore" and
 * "password" as for {@link KeyStoreDeviceProvider}.
 */
public class AuthenticationBridglet extends Bridglet<IAuthenticationControl> {

	public AuthenticationBridglet(IArgs args) {
		super(args);
	}

	@Override
	protected IAuthenticationControl createControl() {
		return new AuthenticationControl(new KeyStoreDeviceProvider(getArgs()));
	}

	@Override
	protected DeviceUI<IAuthenticationControl> createUI() {
		return new AuthenticationUI();
	}

	@Override
	protected String describe(Object result) {
		if (result instanceof IPrincipal) {
			IPrincipal principal = (IPrincipal) result;
			return principal.getName() + " ("
					+ principal.getCertificate().getSubjectX500Principal().getName()
					+ ")";
		}
		return super.describe(result);
	}
}
