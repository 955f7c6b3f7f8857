package de.obvara.tools.preferences;

import java.util.prefs.BackingStoreException;

/**
 * A node of the preferences tree.
 */
public interface IPreferences {

	/**
	 * Write the whole preferences tree to its backing store.
	 */
	public void flush() throws BackingStoreException;

	/**
	 * The value of <code>key</code>, or null if there is none.
	 */
	public String get(String key);

	/**
	 * The value of <code>key</code> as a boolean, false if there is none.
	 */
	public boolean getBoolean(String key);

	public IPreferences node(String name);

	/**
	 * Set the value of <code>key</code>; null removes it.
	 */
	public void put(String key, Object value);

	public void putBoolean(String key, boolean value);
}
