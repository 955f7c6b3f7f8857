/*
 * Keeps one listener list per event type for an owner and hands each event to the list registered
 * for exactly its type. EventType doesn't override equals, so types match by identity, as with the
 * shared ChangedEvent.ID.
 */
package de.obvara.tools.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of an owner and hands each event to those that listen
 * to its type.
 */
public class EventDispatcher implements INotificationSupport {

	private final Map<EventType<?>, List<INotificationListener<?>>> listeners = new ConcurrentHashMap<>();

	private final Object owner;

	public EventDispatcher(Object owner) {
		this.owner = owner;
	}

	@Override
	public <T extends Event> void addNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		// computeIfAbsent creates the list atomically, so concurrent adds for a new type end up in
		// one list.
		listeners.computeIfAbsent(eventType, t -> new CopyOnWriteArrayList<>())
				.add(notificationListener);
	}

	public Object getOwner() {
		return owner;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void handleEvent(Event event) {
		List<INotificationListener<?>> list = listeners.get(event.getType());
		if (list == null) {
			return;
		}
		// Iterates over a copy, so listeners added or removed during delivery take effect only for
		// later events.
		for (INotificationListener listener : new ArrayList<>(list)) {
			listener.handleEvent(event);
		}
	}

	@Override
	public <T extends Event> void removeNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		List<INotificationListener<?>> list = listeners.get(eventType);
		if (list != null) {
			list.remove(notificationListener);
		}
	}
}
