package de.obvara.tools.event;

/**
 * An object that notifies listeners of its events.
 */
public interface INotificationSupport {

	public <T extends Event> void addNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener);

	public <T extends Event> void removeNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener);
}
