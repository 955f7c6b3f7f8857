/*
 * Starts one Bridge for the whole class against a temporary profile. The tests then check start,
 * relaunch, a second start, the credential prompt, the about text and the license cleanup through
 * the log file, the application bean and the preferences. Profile, system property, bean container
 * and preferences are shared, so each test sees what earlier ones left behind. Only the reporter
 * is reset for every test: it is replaced by one that records error messages and is put back
 * afterwards.
 */
package de.obvara.bridge.application;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentatix.claptz.common.license.ClaptzLicenseTools;

import de.obvara.tools.attribute.AttributeMap;
import de.obvara.tools.authenticate.CompositeCredentialProvider;
import de.obvara.tools.authenticate.CredentialProvider;
import de.obvara.tools.authenticate.CredentialScope;
import de.obvara.tools.authenticate.ICredentialProvider;
import de.obvara.tools.authenticate.PasswordCredentialSpec;
import de.obvara.tools.authenticate.UserPasswordCredentialSpec;
import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.cli.CLICommandline;
import de.obvara.tools.http.authenticate.HttpCredentialScope;
import de.obvara.tools.message.IMessage;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.reporter.IReporter;
import de.obvara.tools.reporter.Reporter;
import de.obvara.tools.yalf.common.LogTools;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BridgeApplicationTest {

	@TempDir
	static Path profile;

	/**
	 * Under JUnit's default per-method lifecycle each test gets a new, empty list, so the size
	 * checks count only that test's errors.
	 */
	private final List<String> errors = new ArrayList<>();

	private IReporter previous;

	@BeforeAll
	static void startBridge() throws Exception {
		// Set before the Bridge runs its start hooks. The first test expects the log under this
		// profile and this property echoed in it.
		System.setProperty("bridge.profile", profile.toString());
		Bridge bridge = new Bridge();
		bridge.setCommandlineArgs(new String[] { "-noautostart" });
		bridge.installInstruments();
		bridge.hookStartBefore();
	}

	@BeforeEach
	void recordErrors() {
		// The previous reporter is kept so restoreReporter can put it back. Otherwise the
		// recording reporter would stay in the static Reporter and keep filling this test's list.
		previous = Reporter.get();
		Reporter.set(new IReporter() {
			@Override
			public IProgressMonitor reportActivityStart(IMessage message,
					int flags) {
				return null;
			}

			@Override
			public void reportError(String title, String message,
					Throwable exception, int flags) {
				errors.add(message);
			}

			@Override
			public void reportMessage(String message, String longMessage,
					int flags) {
			}

			@Override
			public void reportStatus(String status, int flags) {
			}
		});
	}

	@AfterEach
	void restoreReporter() {
		Reporter.set(previous);
	}

	@Test
	void startLogsTheCommandLineIntoTheProfileAndServesTheApplication()
			throws Exception {
		assertEquals(profile.resolve("log").toFile(), LogTools.getLogDirectory());
		String log = Files.readString(profile.resolve("log/cs-bridge.log"));
		assertTrue(log.contains("commandline arguments [-noautostart]"), log);
		assertTrue(log.contains("property bridge.profile=" + profile), log);
		assertInstanceOf(BridgeApplication.class, BeanContainer.get()
				.lookupBean("application", BridgeApplication.class));
	}

	@Test
	void relaunchTurnsAutostartOffAndReportsUnknownOptions() {
		BridgeApplication application = new BridgeApplication();
		// relaunch is expected to return 0 for a known option and 1 for an unknown one, with
		// exactly one error report that names the unknown option.
		assertEquals(0, application.relaunch(new CLICommandline(
				new String[] { "-noautostart" })));
		assertFalse(application.isAutostart());
		assertEquals(1, application.relaunch(new CLICommandline(
				new String[] { "-bogus" })));
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains("-bogus"));
	}

	@Test
	void withoutATrayTheBridgeRunsOnAndTakesASecondStart() throws Exception {
		Bridge running = new Bridge();
		// headless, there is no system tray: the run goes on to its event loop
		Thread thread = new Thread(() -> assertDoesNotThrow(running::start));
		thread.start();
		Path log = profile.resolve("log/cs-bridge.log");
		// Polls the log every 100 ms, at most 100 times (about ten seconds). It fails once that
		// limit is reached or the run thread dies first.
		for (int i = 0; !Files.readString(log).contains(
				"bridge event loop starting up"); i++) {
			assertTrue(i < 100 && thread.isAlive(),
					"the run ended before its event loop");
			Thread.sleep(100);
		}
		BridgeApplication application = (BridgeApplication) BeanContainer.get()
				.lookupBean("application", BridgeApplication.class);
		assertTrue(application.isAutostart());
		// A second start with -noautostart is expected to return and to switch autostart off on
		// the application bean of the first, still running bridge.
		Bridge second = new Bridge();
		second.setCommandlineArgs(new String[] { "-noautostart" });
		second.start();
		assertFalse(application.isAutostart());
		thread.interrupt();
		thread.join(10000);
		assertFalse(thread.isAlive());
	}

	@Test
	void credentialPromptTakesUserPasswordScopesButNotNegotiate()
			throws Exception {
		// The prompt class is reached by name through reflection, and setAccessible lets the test
		// call its constructor, which takes a BridgeApplication.
		Constructor<?> prompt = Class.forName(BridgeApplication.class.getName()
				+ "$OptionPaneCredentialProvider").getDeclaredConstructor(
				BridgeApplication.class);
		prompt.setAccessible(true);
		CompositeCredentialProvider provider = (CompositeCredentialProvider) CredentialProvider
				.get();
		provider.registerCredentialProvider((ICredentialProvider) prompt
				.newInstance(new BridgeApplication()));
		UserPasswordCredentialSpec spec = new UserPasswordCredentialSpec();
		// Expected rule: user/password scopes are taken for basic but not for Negotiate, which
		// also yields no credential. A password-only scope is not taken at all.
		assertTrue(provider.acceptCredentialScope(new HttpCredentialScope(
				"proxy", "basic", spec)));
		HttpCredentialScope negotiate = new HttpCredentialScope("proxy",
				"Negotiate", spec);
		assertFalse(provider.acceptCredentialScope(negotiate));
		assertNull(provider.getCredential(negotiate));
		assertFalse(provider.acceptCredentialScope(new CredentialScope("pin",
				new PasswordCredentialSpec())));
	}

	@Test
	void enterReportsASpecThatNamesNoBridglet() {
		BridgeApplication application = new BridgeApplication();
		// A class name that resolves to no bridglet makes relaunch return -1 and report one error.
		// Entering an empty name throws.
		assertEquals(-1, application.relaunch(new CLICommandline(new String[] {
				"-enter", "de.obvara.NoSuchBridglet" })));
		assertEquals(1, errors.size());
		assertThrows(Exception.class, () -> application.enterBridglet(""));
	}

	@Test
	void aboutNamesTheBridgeAndItsKeptIdentity() {
		String identity = BridgeEnvironment.get().getIdentity();
		String about = BridgeTools.createAbout();
		assertTrue(about.contains("cs-bridge"));
		assertTrue(about.contains(identity));
		// Switching the preferences file must not change the identity that the about text already
		// contains.
		PreferencesFactory.setFile(profile.resolve("preferences.properties")
				.toFile());
		assertEquals(identity, BridgeEnvironment.get().getIdentity());
	}

	@Test
	void settingsAreSavedToTheProfile() throws Exception {
		BridgeEnvironment environment = BridgeEnvironment.get();
		environment.setAutostart(false);
		// Flushed before the profile's preferences file is set, so the false value is expected to
		// be read back from that file.
		PreferencesFactory.get().getRoot().flush();
		File file = profile.resolve("preferences.properties").toFile();
		PreferencesFactory.setFile(file);
		assertFalse(environment.isAutostart());
		environment.setAutostart(true);
		assertTrue(environment.isAutostart());
	}

	@Test
	void licenceCleanupStopsCommandLineAutomation() {
		AttributeMap attributes = new AttributeMap();
		attributes.setAttribute(ClaptzLicenseTools.ATTRIBUTE_CLI_AUTOMATION,
				Boolean.TRUE);
		// Cleanup is expected to remove the command-line automation attribute entirely, not set it
		// to false.
		new BridgeApplication().cleanupLicenseAttributes(attributes);
		assertNull(attributes.getAttribute(
				ClaptzLicenseTools.ATTRIBUTE_CLI_AUTOMATION));
	}
}
