package de.obvara.app.activity.common;

/**
 * A user interface component of the platform.
 */
public interface IComponent {

	/**
	 * The native window handle of the component's window.
	 */
	public long getWin32WindowHandle();
}
