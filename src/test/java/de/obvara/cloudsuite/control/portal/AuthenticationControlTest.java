/*
 * Checks AuthenticationControl over a key-store device provider. Selecting a principal listed by
 * the provider's one device finishes the control with that principal as its result. A null
 * selection is refused, and an action that throws inside execute ends the control as failed with
 * the exception's message. Each test makes its key store in a temporary directory with the JDK's
 * keytool.
 */
package de.obvara.cloudsuite.control.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.security.device.IDevice;
import de.obvara.security.device.IPrincipal;
import de.obvara.security.device.keystore.KeyStoreDeviceProvider;
import de.obvara.tools.functor.Args;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuthenticationControlTest {

	/**
	 * Make a PKCS#12 file with one self-signed key entry "test" (CN=Test), password "secret".
	 */
	static void createKeyStore(File file) throws Exception {
		// Runs keytool from the running JDK and merges its error output into standard output, so a
		// single stream carries everything.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-keyalg", "RSA", "-storetype", "PKCS12", "-keystore",
				file.getPath(), "-storepass", "secret", "-keypass", "secret", "-dname", "CN=Test",
				"-alias", "test").redirectErrorStream(true).start();
		// The output is drained before waiting, so a full pipe cannot block keytool. The wait is
		// capped at 60 seconds, and a non-zero exit fails the test.
		process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "keytool timed out");
		assertEquals(0, process.exitValue(), "keytool failed");
	}

	static KeyStoreDeviceProvider provider(File file) {
		return new KeyStoreDeviceProvider(Args.createNamed(KeyStoreDeviceProvider.ARG_KEYSTORE,
				file.getPath(), KeyStoreDeviceProvider.ARG_PASSWORD, "secret"));
	}

	@TempDir
	Path dir;

	@Test
	void selectingAListedPrincipalFinishesWithIt() throws Exception {
		File file = dir.resolve("ks.p12").toFile();
		createKeyStore(file);
		AuthenticationControl control = new AuthenticationControl(provider(file));
		control.start();
		// The control is already active right after start, before any selection.
		assertEquals(IDeviceControl.STATE_ACTIVE, control.getState());

		List<IDevice> devices = control.getDeviceProvider().getDevices();
		assertEquals(1, devices.size());
		List<IPrincipal> principals = devices.get(0).getPrincipals();
		assertEquals(1, principals.size());
		IPrincipal principal = principals.get(0);
		assertEquals("Test", principal.getName());

		control.onSelection(principal);
		assertTrue(control.isDone());
		assertEquals(IDeviceControl.STATE_DONE_OK, control.getState());
		assertSame(principal, control.getResult());
	}

	@Test
	void noSelectionIsRefusedAndFailingDeviceAccessFails() {
		// This key-store file is never created. The test checks no state after start, only the
		// refused selection and the failed execute.
		AuthenticationControl control = new AuthenticationControl(provider(dir.resolve("none.p12")
				.toFile()));
		control.start();
		assertThrows(IllegalArgumentException.class, () -> control.onSelection(null));
		assertFalse(control.isDone());
		control.execute(() -> {
			throw new IllegalStateException("card removed");
		});
		assertEquals(IDeviceControl.STATE_DONE_FAILED, control.getState());
		assertEquals("card removed", control.getMessage());
	}
}
