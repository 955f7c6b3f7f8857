/*
 * Stands in for Windows' user32 calls on a machine without them: a window's rectangle is its AWT
 * component's rectangle on screen.
 */
package de.obvara.os.win.platformsdk.winuser;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.windef.WindowHandle;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The window functions (GetWindowRect).
 */
public final class Window {

	/**
	 * Get the rectangle of the window in screen coordinates.
	 * 
	 * @param windowHandle
	 *            The window
	 * @return The rectangle
	 * @throws WinerrorException
	 *             If the handle has no component or the component is not showing
	 */
	public static Rectangle getWindowRect(WindowHandle windowHandle) throws WinerrorException {
		Component component = windowHandle == null ? null : windowHandle.getComponent();
		if (component == null) {
			// 1400: ERROR_INVALID_WINDOW_HANDLE
			throw new WinerrorException(1400, "invalid window handle: " + windowHandle); //$NON-NLS-1$
		}
		try {
			Point location = component.getLocationOnScreen();
			return new Rectangle(location.x, location.y, component.getWidth(), component.getHeight());
		} catch (IllegalComponentStateException e) {
			throw new WinerrorException(1400, "window not showing: " + windowHandle); //$NON-NLS-1$
		}
	}

	private Window() {
	}
}
