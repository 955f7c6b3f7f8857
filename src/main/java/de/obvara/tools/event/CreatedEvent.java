/*
 * An event of type "created"; the created instance is set after construction and stays null until
 * setInstance is called.
 */
package de.obvara.tools.event;

/**
 * Its source created an instance.
 */
public class CreatedEvent extends Event {

	public static final EventType<CreatedEvent> ID = new EventType<>("created");

	private Object instance;

	public CreatedEvent(Object source) {
		super(source, ID);
	}

	public Object getInstance() {
		return instance;
	}

	public void setInstance(Object instance) {
		this.instance = instance;
	}
}
