/*
 * Runs a standalone container named cs-bridge from the command line. main builds it, hands over
 * the arguments, starts it and then stops it, and ends the process with status 0; if anything
 * throws, it logs the error and exits with -1000. Before starting it logs the arguments and the
 * bridge-prefixed system properties, and it installs the XFS instruments before the profile ones.
 */
package de.obvara.bridge.application;

import de.obvara.claptz.InstrumentRegistryException;
import de.obvara.claptz.container.StandaloneContainer;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

import java.util.Arrays;

public class Bridge extends StandaloneContainer {

	private final static ILogger Log = PACKAGE.Log;

	/**
	 * This is the main program.
	 */
	public static void main(String[] args) {
		try {
			final Bridge application = new Bridge();
			application.setCommandlineArgs(args);
			application.start();
			application.stop();
			System.exit(0);
		} catch (Exception e) {
			Log.log(Level.SEVERE, "unexpected error, exiting", e);
			System.exit(-1000);
		}
	}

	public Bridge() {
		init();
	}

	@Override
	protected String getDefaultName() {
		return "cs-bridge";
	}

	@Override
	protected void hookStartBefore() throws Exception {
		super.hookStartBefore();
		Log.info("{} commandline arguments {}", this, Arrays
				.toString(getCommandlineArgs()));
		// Only keys beginning with "bridge." are logged, so the rest of the system properties stay
		// out of the log.
		for (final Object key : System.getProperties().keySet()) {
			if (((String) key).startsWith("bridge.")) {
				final String property = System.getProperty((String) key);
				Log.info("{} property {}={}", this, key, property);
			}
		}

	}

	private void init() {
		ppDefine("headless");
	}

	@Override
	protected void installInstruments() throws InstrumentRegistryException {
		installInstrumentsXFS();
		installInstrumentsProfile();
	}

}
