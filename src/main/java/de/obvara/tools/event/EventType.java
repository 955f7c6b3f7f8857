package de.obvara.tools.event;

/**
 * The type of an event, by which listeners subscribe.
 */
public class EventType<T extends Event> {

	private final String name;

	public EventType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
