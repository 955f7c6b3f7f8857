package de.obvara.cloudsuite.control.portal;

import de.obvara.cloudsuite.control.common.DeviceControl;
import de.obvara.security.device.IDeviceProvider;
import de.obvara.security.device.IPrincipal;
import de.obvara.tools.concurrent.IExecutionDecorator;

/**
 * Offers the principals of a device provider; done with the principal the
 * user picks. Device access run through {@link #execute(Runnable)} fails the
 * control when it throws.
 */
public class AuthenticationControl extends DeviceControl implements
		IAuthenticationControl, IExecutionDecorator {

	private final IDeviceProvider deviceProvider;

	public AuthenticationControl(IDeviceProvider deviceProvider) {
		this.deviceProvider = deviceProvider;
	}

	@Override
	public void execute(Runnable runnable) {
		try {
			runnable.run();
		} catch (RuntimeException e) {
			fail(e);
		}
	}

	@Override
	public IDeviceProvider getDeviceProvider() {
		return deviceProvider;
	}

	@Override
	public void onSelection(IPrincipal principal) {
		if (principal == null) {
			throw new IllegalArgumentException("no principal");
		}
		finish(principal);
	}
}
