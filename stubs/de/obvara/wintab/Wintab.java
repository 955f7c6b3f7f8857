/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: the devices are named by
 * the system property wintab.devices (comma-separated; default one device "Pen"; empty for none).
 */
package de.obvara.wintab;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wintab interface: global information and the devices.
 */
public final class Wintab {

	/**
	 * The system property naming the devices, comma-separated.
	 */
	public static final String PROP_DEVICES = "wintab.devices"; //$NON-NLS-1$

	/**
	 * The packet data (PK_*) delivered: context, time, cursor, X, Y and normal pressure.
	 */
	static final int PACKETDATA = 0x0001 | 0x0004 | 0x0020 | 0x0080 | 0x0100 | 0x0400;

	/**
	 * Get the devices named by {@link #PROP_DEVICES}.
	 * 
	 * @return The devices; empty if there are none
	 */
	public static Device[] getDevices() {
		String value = System.getProperty(PROP_DEVICES, "Pen"); //$NON-NLS-1$
		List<Device> devices = new ArrayList<>();
		for (String name : value.split(",")) { //$NON-NLS-1$
			name = name.trim();
			if (!name.isEmpty()) {
				devices.add(new Device(devices.size(), name));
			}
		}
		return devices.toArray(new Device[devices.size()]);
	}

	/**
	 * @return The implementation version, major in the high byte
	 */
	public static int getInterfaceInfoImplVersion() throws WintabException {
		return 0x0100;
	}

	/**
	 * @return The number of devices
	 */
	public static int getInterfaceInfoNDevices() throws WintabException {
		return getDevices().length;
	}

	/**
	 * @return The specification version, major in the high byte
	 */
	public static int getInterfaceInfoSpecVersion() throws WintabException {
		return 0x0104;
	}

	/**
	 * @return The identification of the implementation
	 */
	public static String getInterfaceInfoWintabId() throws WintabException {
		return "Wintab stand-in (X11 pointer)"; //$NON-NLS-1$
	}

	private Wintab() {
	}
}
