package de.obvara.tools.ui;

/**
 * A part of a user interface: it has a parent (or none) and, once created, a
 * toolkit component.
 */
public interface IUIComponent {

	/**
	 * The toolkit component, or null if it is not yet created.
	 */
	public Object getComponent();

	public IUIComponent getParent();
}
