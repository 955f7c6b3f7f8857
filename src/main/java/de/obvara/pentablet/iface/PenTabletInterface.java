/*
 * Abstract base for a pen tablet backend: callers start capture with activate and stop it with
 * deactivate, and register listeners that an internal EventDispatcher notifies whenever
 * handleEvent is called. Subclasses use handleEvent to announce objects they create. The boolean
 * queries describe how the backend must be hosted, and workaround is an optional hook for
 * backend-specific fixes.
 */
package de.obvara.pentablet.iface;

import de.obvara.tools.attribute.Attribute;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.INotificationSupport;
import de.obvara.tools.functor.IArgs;

public abstract class PenTabletInterface implements INotificationSupport {

	/**
	 * Key under which activate expects the component to capture for; the Wintab backend requires
	 * an IComponent here.
	 */
	public static final String ARG_COMPONENT = "component"; //$NON-NLS-1$
	public static final Object ATTR_ACTIVE = new Attribute("active"); //$NON-NLS-1$

	/**
	 * Owns the listener registrations; add, remove and handleEvent all delegate to this
	 * dispatcher.
	 */
	private EventDispatcher eventDispatcher = new EventDispatcher(this);

	public abstract void activate(IArgs args) throws PenTabletException;

	@Override
	public <T extends Event> void addNotificationListener(EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		eventDispatcher.addNotificationListener(eventType, notificationListener);
	}

	public abstract void deactivate();

	@SuppressWarnings("unchecked")
	public void handleEvent(Event event) {
		eventDispatcher.handleEvent(event);
	}

	/**
	 * Backends are enabled unless a subclass overrides this.
	 */
	public boolean isEnabled() {
		return true;
	}

	public abstract boolean isEventBased();

	public abstract boolean isPrivateWindowRequired();

	@Override
	public <T extends Event> void removeNotificationListener(EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		eventDispatcher.removeNotificationListener(eventType, notificationListener);
	}

	/**
	 * Hook for interface specific workarounds. Does nothing by default.
	 */
	public void workaround() {
	}

}
