/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: a display-integrated
 * tablet covering the virtual screen in pixels.
 */
package de.obvara.wintab;

import de.obvara.os.win.platformsdk.winuser.Configuration;

import java.awt.Rectangle;

/**
 * A tablet device. Its X and Y axes cover the virtual screen in pixels, Y counting upward from
 * the bottom; it reports pressure 0..1023 but neither height nor orientation.
 */
public class Device {

	/**
	 * @return The virtual screen rectangle in screen coordinates
	 */
	static Rectangle getVirtualScreen() {
		// system metrics 76..79: position and size of the virtual screen
		return new Rectangle(Configuration.getSystemMetrics(76), Configuration.getSystemMetrics(77),
				Configuration.getSystemMetrics(78), Configuration.getSystemMetrics(79));
	}

	private final Cursor[] cursors;

	private final int index;

	private final String name;

	Device(int index, String name) {
		this.index = index;
		this.name = name;
		this.cursors = new Cursor[] { new Cursor(this, 0) };
	}

	/**
	 * Get the default context settings of the device.
	 * 
	 * @return A new, modifiable context description
	 */
	public Logcontext getContextInfo() throws WintabException {
		return new Logcontext(this);
	}

	public Cursor[] getCursors() {
		return cursors.clone();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * @return The hardware flags: 1 (HWC_INTEGRATED)
	 */
	public int getInfoHardware() throws WintabException {
		return 0x0001;
	}

	public String getInfoName() throws WintabException {
		return name;
	}

	/**
	 * @return The number of cursors
	 */
	public int getInfoNCsrTypes() throws WintabException {
		return cursors.length;
	}

	/**
	 * @return The pressure axis, 0..1023
	 */
	public Axis getInfoNPressure() throws WintabException {
		return new Axis(0, 1023, 0, 0d);
	}

	/**
	 * @return The orientation axes azimuth, altitude and twist: all null, as orientation is not
	 *         supported
	 */
	public Axis[] getInfoOrientation() throws WintabException {
		return new Axis[3];
	}

	/**
	 * @return The packet data flags (PK_*) of the device
	 */
	public int getInfoPktData() throws WintabException {
		return Wintab.PACKETDATA;
	}

	/**
	 * @return A PnP-style id: "WACf00" followed by the device index
	 */
	public String getInfoPnpId() throws WintabException {
		return "WACf00" + index; //$NON-NLS-1$
	}

	/**
	 * @return The X axis: the virtual screen width in pixels
	 */
	public Axis getInfoX() throws WintabException {
		return new Axis(0, getVirtualScreen().width - 1, 0, 1d);
	}

	/**
	 * @return The Y axis: the virtual screen height in pixels
	 */
	public Axis getInfoY() throws WintabException {
		return new Axis(0, getVirtualScreen().height - 1, 0, 1d);
	}

	/**
	 * @return The Z axis: null, as height is not supported
	 */
	public Axis getInfoZ() throws WintabException {
		return null;
	}

	/**
	 * @return true: the tablet is integrated into the display
	 */
	public boolean isHardwareIntegrated() throws WintabException {
		return (getInfoHardware() & 0x0001) != 0;
	}

	@Override
	public String toString() {
		return "Device[" + index + ", " + name + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
