/*
 * Runs a program's application bean in this process and lets one process own each profile
 * directory. start installs the instruments, then tries to hand the command line to a running
 * instance over a loopback socket whose port is read from a file in the profile. Only if that
 * fails does it look up the application, let it clean up licence attributes, open its own launch
 * listener and start it. The listener turns each connection's lines into a command line for
 * relaunch and writes back the result. stop closes the listener, removes the port file and stops
 * the application if it agrees.
 */
package de.obvara.claptz.container;

import de.obvara.app.application.IApplication;
import de.obvara.app.application.IApplicationLaunchSupport;
import de.obvara.claptz.InstrumentRegistryException;
import de.obvara.tools.attribute.AttributeMap;
import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.cli.CLICommandline;
import de.obvara.tools.component.IStartStop;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;
import de.obvara.tools.yalf.common.LogTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A container that runs the program's application (the bean "application")
 * in this process. Its profile directory is the system property
 * "bridge.profile", else ".&lt;default name&gt;" in the user's home. One
 * instance runs a profile: a second start hands its command line to the
 * running application and ends.
 */
public abstract class StandaloneContainer {

	/**
	 * File in the profile directory holding the listener's port as decimal text; a second start
	 * finds the running instance through it.
	 */
	public static final String PORT_FILE = "instance.port";

	private static final ILogger Log = LogTools
			.getLogger(StandaloneContainer.class.getName());

	private IApplication application;

	private final AttributeMap attributeSupport = new AttributeMap();

	private String[] commandlineArgs = new String[0];

	/**
	 * Names gathered by ppDefine, in insertion order without duplicates; here they are only
	 * logged.
	 */
	private final Set<String> defines = new LinkedHashSet<>();

	private ServerSocket launchSocket;

	public String[] getCommandlineArgs() {
		return commandlineArgs.clone();
	}

	protected abstract String getDefaultName();

	/**
	 * Example: with no bridge.profile and a default name of bridge, the profile is .bridge in the
	 * user's home.
	 */
	protected File getProfileDirectory() {
		String profile = System.getProperty("bridge.profile");
		if (profile != null) {
			return new File(profile);
		}
		return new File(System.getProperty("user.home"), "."
				+ getDefaultName());
	}

	protected void hookStartBefore() throws Exception {
		Log.debug("{} defines {}", this, defines);
	}

	protected abstract void installInstruments()
			throws InstrumentRegistryException;

	protected void installInstrumentsProfile() throws InstrumentRegistryException {
		PreferencesFactory.setFile(new File(getProfileDirectory(),
				"preferences.properties"));
	}

	protected void installInstrumentsXFS() throws InstrumentRegistryException {
		try {
			LogTools.setLogDirectory(new File(getProfileDirectory(), "log"),
					getDefaultName());
		} catch (IOException e) {
			throw new InstrumentRegistryException("log directory", e);
		}
	}

	protected void ppDefine(String name) {
		defines.add(name);
	}

	/**
	 * Hand the command line to the instance that runs this profile; false if
	 * there is none.
	 */
	protected boolean relaunchRunning() {
		File portFile = new File(getProfileDirectory(), PORT_FILE);
		// A missing file, non-numeric text or a refused connection all reach the catch and mean no
		// instance is running.
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(),
				Integer.parseInt(Files.readString(portFile.toPath()).trim()))) {
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true,
					StandardCharsets.UTF_8);
			for (String arg : commandlineArgs) {
				out.println(arg);
			}
			// Ending the output lets the listener's readLine return null; without it both sides
			// would wait on each other.
			socket.shutdownOutput();
			String result = new BufferedReader(new InputStreamReader(socket
					.getInputStream(), StandardCharsets.UTF_8)).readLine();
			Log.info("{} relaunched the running instance, result {}", this,
					result);
			return true;
		} catch (IOException | NumberFormatException e) {
			return false;
		}
	}

	public void setCommandlineArgs(String[] args) {
		this.commandlineArgs = args.clone();
	}

	/**
	 * Run the application until it ends.
	 */
	public void start() throws Exception {
		installInstruments();
		hookStartBefore();
		// A running instance took the command line, so this process does nothing more.
		if (relaunchRunning()) {
			return;
		}
		CLICommandline.set(new CLICommandline(commandlineArgs));
		application = (IApplication) BeanContainer.get().lookupBean(
				"application", IApplication.class);
		if (application == null) {
			throw new IllegalStateException("no application");
		}
		application.cleanupLicenseAttributes(attributeSupport);
		// The listener opens before the application starts, so a second start made during startup
		// can already be handed over.
		startLaunchListener();
		if (application instanceof IStartStop) {
			((IStartStop) application).start();
		} else if (application instanceof Runnable) {
			((Runnable) application).run();
		}
	}

	protected void startLaunchListener() throws IOException {
		if (!(application instanceof IApplicationLaunchSupport)) {
			return;
		}
		// Port 0 lets the system pick a free port; the loopback address keeps it local; up to 50
		// connections may queue.
		launchSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		File portFile = new File(getProfileDirectory(), PORT_FILE);
		Files.writeString(portFile.toPath(), String.valueOf(launchSocket
				.getLocalPort()));
		portFile.deleteOnExit();
		Thread thread = new Thread(() -> {
			while (!launchSocket.isClosed()) {
				try (Socket socket = launchSocket.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							socket.getInputStream(), StandardCharsets.UTF_8));
					List<String> args = new ArrayList<>();
					String line;
					while ((line = in.readLine()) != null) {
						args.add(line);
					}
					int result = ((IApplicationLaunchSupport) application)
							.relaunch(new CLICommandline(args
									.toArray(new String[0])));
					new PrintWriter(socket.getOutputStream(), true,
							StandardCharsets.UTF_8).println(result);
				} catch (Exception e) {
					// After stop closes the socket, accept throws; this expected end is not
					// logged.
					if (!launchSocket.isClosed()) {
						Log.log(Level.WARN, "relaunch failed", e);
					}
				}
			}
		}, getDefaultName() + " launch listener");
		// As a daemon, the waiting listener does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Stop the application, if it allows it.
	 */
	public void stop() throws Exception {
		if (launchSocket != null) {
			launchSocket.close();
			new File(getProfileDirectory(), PORT_FILE).delete();
		}
		// The application is asked first, with an empty set; only an IStartStop one can be stopped
		// here.
		if (application != null
				&& application.stopRequested(Collections.emptySet())
				&& application instanceof IStartStop) {
			((IStartStop) application).stop();
		}
	}

	@Override
	public String toString() {
		return getDefaultName();
	}
}
