/*
 * Checks that ConvertibleMinder keeps its ids and flag in the preferences file set on
 * PreferencesFactory. It also checks that ConvertibleConfigurator opens its wizard only when
 * guidedConfiguration is true in the convertible node. Each test points the factory at a file in a
 * temporary directory and resets it to null afterwards, so the static file setting does not carry
 * over.
 */
package de.obvara.pentablet.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.pentablet.wintab.app.awt.ConvertibleConfigurator;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.preferences.PreferencesFactory;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertibleMinderTest {

	/**
	 * Property-key prefix: the three node names of convertibleNode joined by "/", with a trailing
	 * "/" before each preference name.
	 */
	private static final String NODE = "de.obvara.prefs.pentablet/de.obvara.prefs.pentablet.wintab/convertible/";

	@TempDir
	Path dir;

	@AfterEach
	void resetPreferences() {
		PreferencesFactory.setFile(null);
	}

	private static IPreferences convertibleNode() {
		return PreferencesFactory.get().getRoot()
				.node("de.obvara.prefs.pentablet")
				.node("de.obvara.prefs.pentablet.wintab")
				.node("convertible");
	}

	@Test
	void storeWritesFileAndRestoreReadsItBack() throws Exception {
		File file = dir.resolve("prefs.properties").toFile();
		PreferencesFactory.setFile(file);
		ConvertibleMinder minder = new ConvertibleMinder();
		minder.setWintabId("WACF004");
		minder.setMonitorId("SHP1476");
		minder.setAmendDriverData(true);
		minder.preferencesStore();
		// Flushed before the file is read, so the stored entries are in it.
		PreferencesFactory.get().getRoot().flush();

		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			stored.load(in);
		}
		assertEquals("WACF004", stored.getProperty(NODE + ConvertibleMinder.PREF_WINTABID));
		assertEquals("SHP1476", stored.getProperty(NODE + ConvertibleMinder.PREF_MONITORID));
		assertEquals("true", stored.getProperty(NODE + ConvertibleMinder.PREF_AMENDDRIVERDATA));

		// The file is set again so the new minder's restore reads what was flushed above.
		PreferencesFactory.setFile(file);
		ConvertibleMinder restored = new ConvertibleMinder();
		restored.preferencesRestore();
		assertEquals("WACF004", restored.getWintabId());
		assertEquals("SHP1476", restored.getMonitorId());
		assertTrue(restored.isAmendDriverData());
	}

	@Test
	void emptyFriendlyNamesClearTheStoredIds() throws Exception {
		File file = dir.resolve("prefs.properties").toFile();
		PreferencesFactory.setFile(file);
		ConvertibleMinder minder = new ConvertibleMinder();
		// There is no preferencesStore call here. The setters are expected to write through, and a
		// new minder is expected to have the values without preferencesRestore. Friendly name "@"
		// leaves an empty id, and an empty monitor id leaves none.
		minder.setWintabIdFriendlyName("@");
		minder.setMonitorId("");
		PreferencesFactory.get().getRoot().flush();

		PreferencesFactory.setFile(file);
		ConvertibleMinder restored = new ConvertibleMinder();
		assertEquals("", restored.getWintabId());
		assertEquals("@", restored.getWintabIdFriendlyName());
		assertNull(restored.getMonitorId());
	}

	@Test
	void configuratorOpensNothingWithoutGuidedConfiguration() throws Exception {
		PreferencesFactory.setFile(dir.resolve("prefs.properties").toFile());
		// perform returns null both when the key is missing and when it is false.
		assertNull(new ConvertibleConfigurator().perform(null));
		convertibleNode().put("guidedConfiguration", false);
		assertNull(new ConvertibleConfigurator().perform(null));
	}

	@Test
	void configuratorTriesToOpenWithGuidedConfiguration() {
		Assumptions.assumeTrue(GraphicsEnvironment.isHeadless());
		PreferencesFactory.setFile(dir.resolve("prefs.properties").toFile());
		convertibleNode().put("guidedConfiguration", true);
		// headless: opening the wizard frame is the only way to fail here
		assertThrows(HeadlessException.class, () -> new ConvertibleConfigurator().perform(null));
	}
}
