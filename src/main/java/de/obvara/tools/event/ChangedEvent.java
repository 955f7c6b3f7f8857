package de.obvara.tools.event;

/**
 * The state of its source changed.
 */
public class ChangedEvent extends Event {

	public static final EventType<ChangedEvent> ID = new EventType<>("changed");

	public ChangedEvent(Object source) {
		super(source, ID);
	}
}
