/*
 * Checks that MonitorControl follows the key-store file through three states: search while it is
 * absent, found once it exists and lost after it is deleted. The first test calls poll itself. The
 * second passes 20 instead of 0 and expects the states to change after start with no poll call.
 */
package de.obvara.cloudsuite.control.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonitorControlTest {

	@TempDir
	Path dir;

	@Test
	void pollFollowsTheKeyStoreFile() throws Exception {
		File file = dir.resolve("ks.p12").toFile();
		MonitorControl control = new MonitorControl(AuthenticationControlTest.provider(file), 0);
		control.start();
		control.poll();
		assertEquals(IMonitorControl.MONITOR_SEARCH, control.getMonitorState());

		AuthenticationControlTest.createKeyStore(file);
		control.poll();
		assertEquals(IMonitorControl.MONITOR_FOUND, control.getMonitorState());

		assertTrue(file.delete());
		control.poll();
		assertEquals(IMonitorControl.MONITOR_LOST, control.getMonitorState());
		control.cancel();
		assertTrue(control.isCancelled());
	}

	@Test
	void timerPollsWhileStarted() throws Exception {
		File file = dir.resolve("ks.p12").toFile();
		File made = dir.resolve("made.p12").toFile();
		// The key store is made under another name and moved in atomically, so no poll can see a
		// half-written file.
		AuthenticationControlTest.createKeyStore(made);
		MonitorControl control = new MonitorControl(AuthenticationControlTest.provider(file), 20);
		control.start();
		try {
			Thread.sleep(100);
			assertEquals(IMonitorControl.MONITOR_SEARCH, control.getMonitorState());
			Files.move(made.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
			awaitState(control, IMonitorControl.MONITOR_FOUND);
			assertTrue(file.delete());
			awaitState(control, IMonitorControl.MONITOR_LOST);
		} finally {
			control.cancel();
		}
	}

	/**
	 * Waits up to three seconds, checking every 10 ms, then asserts, so a timeout reports the last
	 * state seen.
	 */
	private static void awaitState(MonitorControl control, String state) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (!state.equals(control.getMonitorState()) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(state, control.getMonitorState());
	}
}
