/*
 * Stands in for Windows' user32 calls on a machine without them: the monitors are AWT's screen
 * devices (one 1024x768 monitor when headless).
 */
package de.obvara.os.win.platformsdk.winuser;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.windef.WindowHandle;

import java.awt.Rectangle;
import java.util.List;

/**
 * The multiple display monitor functions (EnumDisplayMonitors, MonitorFromWindow).
 */
public final class MultipleDisplayMonitors {

	/**
	 * The callback of {@link MultipleDisplayMonitors#enumDisplayMonitors(MonitorenumprocAdapter)}
	 * (MONITORENUMPROC); override {@link #invoke(Monitor)}.
	 */
	public static class MonitorenumprocAdapter {

		/**
		 * Called once per monitor.
		 * 
		 * @param monitor
		 *            The monitor
		 * @return true to continue the enumeration, false to stop it
		 */
		public boolean invoke(Monitor monitor) {
			return true;
		}
	}

	/**
	 * Call the adapter for every monitor, in the order of AWT's screen devices, until it returns
	 * false.
	 * 
	 * @param adapter
	 *            The callback
	 * @throws WinerrorException
	 *             Never thrown here, kept for the signature of the real call
	 */
	public static void enumDisplayMonitors(MonitorenumprocAdapter adapter) throws WinerrorException {
		List<Rectangle> rects = Screens.getMonitorRects();
		for (int i = 0; i < rects.size(); i++) {
			if (!adapter.invoke(new Monitor(i, rects.get(i)))) {
				break;
			}
		}
	}

	/**
	 * Get the monitor containing the centre of the window; the first monitor if none does or if
	 * the window is unknown or not showing.
	 * 
	 * @param windowHandle
	 *            The window
	 * @param flags
	 *            The MONITOR_DEFAULTTO* flags; ignored, the first monitor is the default
	 * @return The monitor
	 * @throws WinerrorException
	 *             Never thrown here, kept for the signature of the real call
	 */
	public static Monitor monitorFromWindow(WindowHandle windowHandle, int flags) throws WinerrorException {
		List<Rectangle> rects = Screens.getMonitorRects();
		Rectangle windowRect;
		try {
			windowRect = Window.getWindowRect(windowHandle);
		} catch (WinerrorException e) {
			windowRect = null;
		}
		if (windowRect != null) {
			int centreX = windowRect.x + windowRect.width / 2;
			int centreY = windowRect.y + windowRect.height / 2;
			for (int i = 0; i < rects.size(); i++) {
				if (rects.get(i).contains(centreX, centreY)) {
					return new Monitor(i, rects.get(i));
				}
			}
		}
		return new Monitor(0, rects.get(0));
	}

	private MultipleDisplayMonitors() {
	}
}
