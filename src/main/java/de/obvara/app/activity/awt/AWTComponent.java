/*
 * Wraps an AWT component as an IComponent, whose native window handle is worked out from the
 * component each time it is asked for.
 */
package de.obvara.app.activity.awt;

import de.obvara.app.activity.common.IComponent;
import de.obvara.os.win.platformsdk.windef.WindowHandle;

import java.awt.Component;

/**
 * An AWT component as a platform component.
 */
public class AWTComponent implements IComponent {

	private final Component component;

	public AWTComponent(Component component) {
		this.component = component;
	}

	@Override
	public long getWin32WindowHandle() {
		return WindowHandle.createFromComponent(component).getAddress();
	}
}
