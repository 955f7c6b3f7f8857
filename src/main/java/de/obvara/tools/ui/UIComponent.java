package de.obvara.tools.ui;

import de.obvara.tools.event.Event;

import java.awt.Container;

/**
 * A part of a Swing user interface. Its component is created by
 * {@link #createComponent(Container)}; {@link #update(Event)} brings the view
 * up to date once the component exists.
 */
public abstract class UIComponent implements IUIComponent {

	private Container component;

	private final IUIComponent parent;

	protected UIComponent(IUIComponent parent) {
		this.parent = parent;
	}

	/**
	 * Create the component that is placed in <code>contentPanel</code>.
	 */
	protected abstract Container basicCreateComponent(Container contentPanel);

	/**
	 * Create the component (once) for placing it into
	 * <code>contentPanel</code>; call on the user interface thread.
	 */
	public Container createComponent(Container contentPanel) {
		if (component == null) {
			component = basicCreateComponent(contentPanel);
		}
		return component;
	}

	@Override
	public Container getComponent() {
		return component;
	}

	@Override
	public IUIComponent getParent() {
		return parent;
	}

	/**
	 * Bring the view up to date after <code>event</code> if the component
	 * exists; call on the user interface thread.
	 */
	public void update(Event event) {
		if (component != null) {
			updateView(event);
		}
	}

	/**
	 * Bring the existing component up to date after <code>event</code>.
	 */
	protected void updateView(Event event) {
		// nothing to update by default
	}
}
