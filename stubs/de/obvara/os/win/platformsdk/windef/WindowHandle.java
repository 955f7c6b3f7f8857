/*
 * Stands in for Windows' user32 calls on a machine without them: instead of a native HWND, a
 * window handle is a small number registered for an AWT component.
 */
package de.obvara.os.win.platformsdk.windef;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A window handle (HWND), bridging AWT components and the window calls. The same component always
 * gets the same address; addresses are small increasing numbers starting at 1.
 */
public final class WindowHandle {

	private static final Map<Long, WeakReference<Component>> Components = new HashMap<>();
	private static final Map<Component, Long> Addresses = new WeakHashMap<>();
	private static long NextAddress = 1;

	/**
	 * Get the handle of an address, registered or not.
	 * 
	 * @param address
	 *            The address, as given by {@link #getAddress()}
	 * @return The handle; its component is null if the address is unknown
	 */
	public static WindowHandle createFromAddress(long address) {
		return new WindowHandle(address);
	}

	/**
	 * Get the handle of a component, registering the component on first use.
	 * 
	 * @param component
	 *            The component
	 * @return The handle
	 */
	public static synchronized WindowHandle createFromComponent(Component component) {
		if (component == null) {
			throw new IllegalArgumentException("component missing"); //$NON-NLS-1$
		}
		Long address = Addresses.get(component);
		if (address == null) {
			address = NextAddress++;
			Addresses.put(component, address);
			Components.put(address, new WeakReference<>(component));
		}
		return new WindowHandle(address);
	}

	private static synchronized Component lookup(long address) {
		WeakReference<Component> reference = Components.get(address);
		if (reference == null) {
			return null;
		}
		Component component = reference.get();
		if (component == null) {
			Components.remove(address);
		}
		return component;
	}

	private final long address;

	private WindowHandle(long address) {
		this.address = address;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof WindowHandle && ((WindowHandle) obj).address == address;
	}

	public long getAddress() {
		return address;
	}

	/**
	 * @return The component registered for this handle, null if there is none (any more)
	 */
	public Component getComponent() {
		return lookup(address);
	}

	@Override
	public int hashCode() {
		return Long.hashCode(address);
	}

	@Override
	public String toString() {
		return "HWND:" + address; //$NON-NLS-1$
	}
}
