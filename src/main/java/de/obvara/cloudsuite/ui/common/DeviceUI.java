/*
 * Hosts the pages of one device control in a CardLayout and keeps them in step with it. setValue
 * moves the change listener from the old control to the new one. Change events arrive on any
 * thread, are posted to the user interface thread, and are dropped there if the control was
 * replaced in the meantime. Each update goes to every page, not only to the one shown.
 */
package de.obvara.cloudsuite.ui.common;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.tools.event.ChangedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.ui.IUIComponent;
import de.obvara.tools.ui.Toolkit;
import de.obvara.tools.ui.UIComponent;

import java.awt.CardLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The user interface of a device control (its value): shows one of its pages
 * at a time. Every {@link ChangedEvent} of the control is passed to
 * {@link #updateView(Event)} on the user interface thread, and from there to
 * all pages.
 */
public class DeviceUI<C extends IDeviceControl> extends UIComponent {

	private UIComponent activePage;

	private CardLayout cardLayout;

	/**
	 * Kept in one field so that removeNotificationListener gets the same object that was added.
	 */
	private final INotificationListener<ChangedEvent> changedListener = event -> onChanged(event);

	/**
	 * Keyed by identity, so two pages that compare equal still get their own card names.
	 */
	private final Map<UIComponent, String> pageNames = new IdentityHashMap<>();

	private JPanel pagePanel;

	private final List<UIComponent> pages = new ArrayList<>();

	private C value;

	public DeviceUI(IUIComponent parent) {
		super(parent);
	}

	/**
	 * Show <code>page</code>, a page added before.
	 */
	public void activatePage(UIComponent page) {
		String name = pageNames.get(page);
		// Unknown pages, calls made before the component exists and the page already shown are all
		// ignored.
		if (name == null || cardLayout == null || page == activePage) {
			return;
		}
		activePage = page;
		cardLayout.show(pagePanel, name);
	}

	/**
	 * Add <code>page</code> to the pages.
	 */
	public void addComponent(UIComponent page) {
		// Names follow insertion order: the third page added is "page2".
		String name = "page" + pages.size();
		pages.add(page);
		pageNames.put(page, name);
		// Pages added after the panel exists are created and added at once; earlier ones wait for
		// basicCreateComponent.
		if (pagePanel != null) {
			pagePanel.add(page.createComponent(pagePanel), name);
		}
	}

	@Override
	protected Container basicCreateComponent(Container contentPanel) {
		cardLayout = new CardLayout();
		pagePanel = new JPanel(cardLayout);
		for (UIComponent page : pages) {
			pagePanel.add(page.createComponent(pagePanel), pageNames.get(page));
		}
		return pagePanel;
	}

	@Override
	public Container createComponent(Container contentPanel) {
		// Pushes the current control to the pages only when the component is first built, so they
		// start in step with it.
		boolean created = getComponent() != null;
		Container result = super.createComponent(contentPanel);
		C v = getValue();
		if (!created && v != null) {
			update(new ChangedEvent(v));
		}
		return result;
	}

	/**
	 * The page shown, or null.
	 */
	public UIComponent getActivePage() {
		return activePage;
	}

	public synchronized C getValue() {
		return value;
	}

	protected void onChanged(ChangedEvent event) {
		Toolkit.get().invokeLater(() -> {
			// Drops events from a control that setValue replaced while this task was waiting.
			if (event.getSource() == getValue()) {
				update(event);
			}
		});
	}

	/**
	 * Present <code>newValue</code> (null for none).
	 */
	public void setValue(C newValue) {
		C oldValue;
		synchronized (this) {
			oldValue = value;
			value = newValue;
		}
		if (oldValue == newValue) {
			return;
		}
		if (oldValue != null) {
			oldValue.removeNotificationListener(ChangedEvent.ID,
					changedListener);
		}
		if (newValue != null) {
			newValue.addNotificationListener(ChangedEvent.ID, changedListener);
			// Brings the pages in step with the new control, whose state may have changed before
			// the listener was added.
			Toolkit.get().invokeNow(() -> update(new ChangedEvent(newValue)));
		}
	}

	@Override
	protected void updateView(Event event) {
		for (UIComponent page : pages) {
			page.update(event);
		}
	}
}
