package de.obvara.pentablet.wintab;

import de.obvara.app.activity.awt.AWTComponent;
import de.obvara.app.activity.common.IComponent;
import de.obvara.tools.ui.Toolkit;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.concurrent.FutureTask;

/**
 * Finds the active window on the user interface thread; {@link #get()} gives
 * it as an {@link IComponent}.
 */
public class GetActiveWindowActivity extends FutureTask<IComponent> {

	public GetActiveWindowActivity() {
		super(() -> {
			Window window = KeyboardFocusManager
					.getCurrentKeyboardFocusManager().getActiveWindow();
			if (window == null) {
				throw new IllegalStateException("no active window");
			}
			return new AWTComponent(window);
		});
	}

	public void enter() {
		Toolkit.get().invokeNow(this);
	}
}
