/*
 * The base event, holding its source and type; toString gives "type@source", for example
 * "changed@" followed by the source's toString.
 */
package de.obvara.tools.event;

/**
 * An event that happened to its source.
 */
public class Event {

	private final Object source;

	private final EventType<?> type;

	public Event(Object source, EventType<?> type) {
		this.source = source;
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	public EventType<?> getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + "@" + source;
	}
}
