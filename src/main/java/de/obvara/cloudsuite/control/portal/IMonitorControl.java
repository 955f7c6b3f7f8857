package de.obvara.cloudsuite.control.portal;

import de.obvara.cloudsuite.control.common.IDeviceControl;

/**
 * Watches for a security device until cancelled.
 */
public interface IMonitorControl extends IDeviceControl {

	public static final String MONITOR_FOUND = "found";

	public static final String MONITOR_LOST = "lost";

	public static final String MONITOR_SEARCH = "search";

	/**
	 * {@link #MONITOR_SEARCH} until a device is present,
	 * {@link #MONITOR_FOUND} while one is, {@link #MONITOR_LOST} after it went
	 * away.
	 */
	public String getMonitorState();
}
