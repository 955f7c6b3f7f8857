package de.obvara.bridge.bridglet;

import de.obvara.cloudsuite.control.portal.IMonitorControl;
import de.obvara.cloudsuite.control.portal.MonitorControl;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.cloudsuite.ui.portal.MonitorUI;
import de.obvara.security.device.keystore.KeyStoreDeviceProvider;
import de.obvara.tools.functor.IArgs;

/**
 * Shows whether a device is present until the dialog is closed; arguments
 * "keystore" and "password" as for {@link KeyStoreDeviceProvider}.
 */
public class MonitorBridglet extends Bridglet<IMonitorControl> {

	public MonitorBridglet(IArgs args) {
		super(args);
	}

	@Override
	protected IMonitorControl createControl() {
		return new MonitorControl(new KeyStoreDeviceProvider(getArgs()));
	}

	@Override
	protected DeviceUI<IMonitorControl> createUI() {
		return new MonitorUI();
	}
}
