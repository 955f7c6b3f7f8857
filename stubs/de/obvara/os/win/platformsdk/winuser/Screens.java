/*
 * Stands in for Windows' user32 calls on a machine without them: the monitor geometry comes from
 * AWT's graphics environment.
 */
package de.obvara.os.win.platformsdk.winuser;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The monitor rectangles of AWT's screen devices; one 1024x768 monitor when headless.
 */
final class Screens {

	private static final Rectangle HeadlessMonitor = new Rectangle(0, 0, 1024, 768);

	/**
	 * @return The monitor rectangles in the order of AWT's screen devices, never empty
	 */
	static List<Rectangle> getMonitorRects() {
		List<Rectangle> result = new ArrayList<>();
		if (!GraphicsEnvironment.isHeadless()) {
			try {
				for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
					result.add(device.getDefaultConfiguration().getBounds());
				}
			} catch (HeadlessException e) {
				result.clear();
			}
		}
		if (result.isEmpty()) {
			result.add(new Rectangle(HeadlessMonitor));
		}
		return result;
	}

	/**
	 * @return The union of all monitor rectangles
	 */
	static Rectangle getVirtualScreenRect() {
		Rectangle result = null;
		for (Rectangle rect : getMonitorRects()) {
			if (result == null) {
				result = new Rectangle(rect);
			} else {
				result.add(rect);
			}
		}
		return result;
	}

	private Screens() {
	}
}
