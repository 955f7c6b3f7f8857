package de.obvara.app.properties.common;

import java.util.function.Consumer;

/**
 * An activity that edits the properties of an object.
 */
public interface IPropertiesEditor {

	/**
	 * <code>callback</code> is told when the edited properties are taken.
	 */
	public void addTaskCallback(Consumer<? super Integer> callback);

	/**
	 * Show the editor; a modal one returns when it is closed.
	 */
	public void enter();
}
