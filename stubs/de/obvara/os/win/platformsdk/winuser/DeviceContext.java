/*
 * Stands in for Windows' user32 calls on a machine without them: each monitor has one display
 * device with a made-up PnP id.
 */
package de.obvara.os.win.platformsdk.winuser;

import de.obvara.os.win.platformsdk.WinerrorException;

/**
 * The device context functions (EnumDisplayDevices).
 */
public final class DeviceContext {

	/**
	 * The display device info (DISPLAY_DEVICE).
	 */
	public static final class DisplayDevice {

		private final String deviceId;

		private final String deviceName;

		DisplayDevice(String deviceName, String deviceId) {
			this.deviceName = deviceName;
			this.deviceId = deviceId;
		}

		/**
		 * @return The PnP device id, e.g.
		 *         <code>MONITOR\XVF0001\{4d36e96e-e325-11ce-bfc1-08002be10318}\0000</code>
		 */
		public String getDeviceId() {
			return deviceId;
		}

		/**
		 * @return The device name, e.g. <code>\\.\DISPLAY1\Monitor0</code>
		 */
		public String getDeviceName() {
			return deviceName;
		}
	}

	/**
	 * Get the monitor attached to a display adapter.
	 * 
	 * @param deviceName
	 *            The adapter's device name, e.g. <code>\\.\DISPLAY1</code>
	 * @param index
	 *            The 0 based index of the monitor; each adapter has exactly one
	 * @return The monitor's display device
	 * @throws WinerrorException
	 *             If the device name is unknown or the index out of range
	 */
	public static DisplayDevice enumDisplayDevices(String deviceName, int index) throws WinerrorException {
		int count = Screens.getMonitorRects().size();
		for (int i = 0; i < count; i++) {
			if (Monitor.getDeviceName(i).equalsIgnoreCase(deviceName)) {
				if (index != 0) {
					// 18: ERROR_NO_MORE_FILES
					throw new WinerrorException(18, "no display device " + index + " on " + deviceName); //$NON-NLS-1$ //$NON-NLS-2$
				}
				String deviceId = String.format("MONITOR\\XVF%04d\\{4d36e96e-e325-11ce-bfc1-08002be10318}\\%04d", //$NON-NLS-1$
						i + 1, i);
				return new DisplayDevice(Monitor.getDeviceName(i) + "\\Monitor0", deviceId); //$NON-NLS-1$
			}
		}
		// 87: ERROR_INVALID_PARAMETER
		throw new WinerrorException(87, "unknown display device: " + deviceName); //$NON-NLS-1$
	}

	private DeviceContext() {
	}
}
