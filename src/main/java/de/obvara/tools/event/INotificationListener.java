package de.obvara.tools.event;

/**
 * Listens to events of a type.
 */
@FunctionalInterface
public interface INotificationListener<T extends Event> {

	public void handleEvent(T event);
}
