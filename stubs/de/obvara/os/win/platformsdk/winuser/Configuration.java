/*
 * Stands in for Windows' user32 calls on a machine without them: the system metrics come from
 * AWT's graphics environment.
 */
package de.obvara.os.win.platformsdk.winuser;

import java.awt.Rectangle;

/**
 * The system configuration functions (GetSystemMetrics).
 */
public final class Configuration {

	/**
	 * Get a system metric; supported are 76..79 (SM_XVIRTUALSCREEN, SM_YVIRTUALSCREEN,
	 * SM_CXVIRTUALSCREEN, SM_CYVIRTUALSCREEN), anything else gives 0 like an unknown index on
	 * Windows.
	 * 
	 * @param index
	 *            The SM_* index
	 * @return The metric
	 */
	public static int getSystemMetrics(int index) {
		Rectangle rect = Screens.getVirtualScreenRect();
		switch (index) {
		case 76:
			return rect.x;
		case 77:
			return rect.y;
		case 78:
			return rect.width;
		case 79:
			return rect.height;
		default:
			return 0;
		}
	}

	private Configuration() {
	}
}
