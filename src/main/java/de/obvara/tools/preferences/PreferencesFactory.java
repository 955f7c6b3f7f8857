/*
 * Maps a tree of preference nodes onto one flat Properties object, where a node's path prefix plus
 * the key forms the property name. Nodes are views created on demand and all share the factory's
 * properties. Flushing any node writes the whole set to the file, if there is one.
 */
package de.obvara.tools.preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.BackingStoreException;

/**
 * The preferences tree, kept in a properties file whose keys are the node
 * path and the key, joined by "/". Without a file the tree lives in memory.
 */
public class PreferencesFactory {

	/**
	 * Starts with no file, so preferences stay in memory until setFile is called.
	 */
	private static PreferencesFactory Instance = new PreferencesFactory(null);

	public static PreferencesFactory get() {
		return Instance;
	}

	/**
	 * Keep the preferences in <code>file</code> from now on, reading what it
	 * holds.
	 */
	public static void setFile(File file) {
		// Replaces the instance; nodes obtained earlier still point at the old factory and its
		// properties.
		Instance = new PreferencesFactory(file);
	}

	private final File file;

	private final Properties properties = new Properties();

	protected PreferencesFactory(File file) {
		this.file = file;
		if (file != null && file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("preferences not readable: "
						+ file, e);
			}
		}
	}

	public IPreferences getRoot() {
		return new Node("");
	}

	protected synchronized void store() throws BackingStoreException {
		if (file == null) {
			return;
		}
		// Creates missing parent directories before the whole file is rewritten.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new BackingStoreException(e);
		}
	}

	private class Node implements IPreferences {

		private final String path;

		public Node(String path) {
			this.path = path;
		}

		@Override
		public void flush() throws BackingStoreException {
			store();
		}

		@Override
		public String get(String key) {
			return properties.getProperty(path + key);
		}

		@Override
		public boolean getBoolean(String key) {
			return Boolean.parseBoolean(get(key));
		}

		@Override
		public IPreferences node(String name) {
			// Example: root "" then node("a") then node("b") gives the path "a/b/", so key "x" is
			// stored as "a/b/x".
			return new Node(path + name + "/");
		}

		@Override
		public void put(String key, Object value) {
			if (value == null) {
				properties.remove(path + key);
			} else {
				properties.setProperty(path + key, String.valueOf(value));
			}
		}

		@Override
		public void putBoolean(String key, boolean value) {
			// Stored as "true" or "false" through String.valueOf, which getBoolean parses back.
			put(key, value);
		}
	}
}
