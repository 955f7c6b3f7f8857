package de.obvara.tools.preferences;

/**
 * An object that keeps its state in the preferences.
 */
public interface IPreferencesSyncher {

	/**
	 * Read the state from the preferences.
	 */
	public void preferencesRestore();

	/**
	 * Write the state into the preferences.
	 */
	public void preferencesStore();
}
