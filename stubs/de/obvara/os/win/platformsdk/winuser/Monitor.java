/*
 * Stands in for Windows' user32 calls on a machine without them: a monitor (HMONITOR) is one of
 * AWT's screen devices.
 */
package de.obvara.os.win.platformsdk.winuser;

import de.obvara.os.win.platformsdk.WinerrorException;

import java.awt.Rectangle;

/**
 * A display monitor (HMONITOR).
 */
public final class Monitor {

	/**
	 * The monitor info (MONITORINFOEX).
	 */
	public static final class Info {

		private final String device;

		private final Rectangle monitor;

		Info(String device, Rectangle monitor) {
			this.device = device;
			this.monitor = monitor;
		}

		/**
		 * @return The display device name, e.g. <code>\\.\DISPLAY1</code>
		 */
		public String getDevice() {
			return device;
		}

		/**
		 * @return The monitor rectangle in virtual screen coordinates
		 */
		public Rectangle getMonitor() {
			return new Rectangle(monitor);
		}
	}

	/**
	 * Get the display device name of the monitor with the index.
	 * 
	 * @param index
	 *            The 0 based monitor index
	 * @return The device name, e.g. <code>\\.\DISPLAY1</code> for index 0
	 */
	static String getDeviceName(int index) {
		return "\\\\.\\DISPLAY" + (index + 1); //$NON-NLS-1$
	}

	private final int index;

	private final Rectangle rect;

	Monitor(int index, Rectangle rect) {
		this.index = index;
		this.rect = new Rectangle(rect);
	}

	/**
	 * Get the monitor info (GetMonitorInfo).
	 * 
	 * @return The info
	 * @throws WinerrorException
	 *             Never thrown here, kept for the signature of the real call
	 */
	public Info getInfo() throws WinerrorException {
		return new Info(getDeviceName(index), rect);
	}
}
