package de.obvara.cloudsuite.control.common;

/**
 * A state of a control in a tree of states: a state is the descendant of the
 * states above it.
 */
public class ControlState {

	private final String name;

	private final ControlState parent;

	public ControlState(String name, ControlState parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public ControlState getParent() {
		return parent;
	}

	/**
	 * True if <code>state</code> is this state or below it.
	 */
	public boolean isAncestorOf(ControlState state) {
		for (ControlState s = state; s != null; s = s.parent) {
			if (s == this) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return parent == null ? name : parent + "/" + name;
	}
}
