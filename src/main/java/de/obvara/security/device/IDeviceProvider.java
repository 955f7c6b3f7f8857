package de.obvara.security.device;

import java.util.List;

/**
 * Finds the security devices that are present.
 */
public interface IDeviceProvider {

	/**
	 * The devices present now, empty if there is none.
	 */
	public List<IDevice> getDevices();
}
