/*
 * Shows the authentication device UI through two pages, a splash page and a main page. Both are
 * registered once in the constructor, and each view update picks one of them from the control's
 * completion flag and state.
 */
package de.obvara.cloudsuite.ui.portal;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.cloudsuite.control.portal.IAuthenticationControl;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.cloudsuite.ui.common.DeviceUIPageSplash;
import de.obvara.tools.event.Event;
import de.obvara.tools.ui.UIComponent;

public class AuthenticationUI extends DeviceUI<IAuthenticationControl> {

	protected static final String PAGE_SPLASH = "splash";

	protected static final String PAGE_MAIN = "main";

	private UIComponent pageSplash;

	private UIComponent pageMain;

	public AuthenticationUI() {
		super(null);
		initPages();
	}

	protected void initPages() {
		pageSplash = new DeviceUIPageSplash<IAuthenticationControl>(this);
		addComponent(pageSplash);
		pageMain = new AuthenticationUIPageMain(this);
		addComponent(pageMain);
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		IAuthenticationControl value = getValue();
		if (value == null) {
			return;
		}
		// A finished control returns to the splash page. This is checked before the state tests,
		// so isDone wins even when the state would match STATE_ACTIVE or STATE_DONE below.
		if (value.isDone()) {
			activatePage(pageSplash);
		} else if (IDeviceControl.STATE_ACTIVE.isAncestorOf(value.getState())) {
			activatePage(pageMain);
		} else if (IDeviceControl.STATE_DONE.isAncestorOf(value.getState())) {
			activatePage(pageMain);
		} else {
			activatePage(pageSplash);
		}
	}
}
