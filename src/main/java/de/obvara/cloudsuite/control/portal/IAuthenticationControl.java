package de.obvara.cloudsuite.control.portal;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.security.device.IDeviceProvider;
import de.obvara.security.device.IPrincipal;

/**
 * Lets the user pick the principal to authenticate with; its result is that
 * {@link IPrincipal}.
 */
public interface IAuthenticationControl extends IDeviceControl {

	public IDeviceProvider getDeviceProvider();

	/**
	 * The user picked <code>principal</code>: done with it as result.
	 */
	public void onSelection(IPrincipal principal);
}
