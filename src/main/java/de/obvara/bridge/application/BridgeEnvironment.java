package de.obvara.bridge.application;

import de.obvara.service.container.IServiceContainerContainer;
import de.obvara.service.container.ServiceContainerContainer;
import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.component.ComponentException;
import de.obvara.tools.component.IStartStop;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.reporter.Reporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.prefs.BackingStoreException;

/**
 * The settings of the bridge, kept in the preferences node "de.obvara.bridge"
 * of the profile, and its service container container.
 */
public class BridgeEnvironment {

	private static BridgeEnvironment Instance;

	public static synchronized BridgeEnvironment get() {
		if (Instance == null) {
			Instance = new BridgeEnvironment();
		}
		return Instance;
	}

	private IServiceContainerContainer serviceContainerContainer;

	/**
	 * The identity of this bridge, created on first use and kept.
	 */
	public synchronized String getIdentity() {
		String identity = getPreferences().get("identity");
		if (identity == null) {
			identity = UUID.randomUUID().toString();
			getPreferences().put("identity", identity);
			try {
				getPreferences().flush();
			} catch (BackingStoreException e) {
				PACKAGE.Log.warn("identity not stored", e);
			}
		}
		return identity;
	}

	protected IPreferences getPreferences() {
		return PreferencesFactory.get().getRoot().node("de.obvara.bridge");
	}

	public synchronized IServiceContainerContainer getServiceContainerContainer() {
		if (serviceContainerContainer == null) {
			serviceContainerContainer = new ServiceContainerContainer();
		}
		return serviceContainerContainer;
	}

	/**
	 * True if the bridge starts its services (default).
	 */
	public boolean isAutostart() {
		String autostart = getPreferences().get("autostart");
		return autostart == null || Boolean.parseBoolean(autostart);
	}

	/**
	 * Save the settings and restart the bridge: the application ends and a
	 * new process is started with this one's command when this one exits.
	 */
	public void saveAndRestart() {
		try {
			getPreferences().flush();
		} catch (BackingStoreException e) {
			Reporter.get().reportError("Settings", "The settings cannot be saved",
					e, 0);
			return;
		}
		ProcessHandle.Info info = ProcessHandle.current().info();
		if (info.command().isEmpty()) {
			PACKAGE.Log.warn("settings saved, restart the bridge to use them");
			return;
		}
		List<String> command = new ArrayList<>();
		command.add(info.command().get());
		command.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
		PACKAGE.Log.info("settings saved, restarting {}", command);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				new ProcessBuilder(command).inheritIO().start();
			} catch (IOException e) {
				PACKAGE.Log.warn("restart failed", e);
			}
		}));
		try {
			((IStartStop) BeanContainer.get().lookupBean("application",
					IStartStop.class)).stop();
		} catch (ComponentException e) {
			PACKAGE.Log.warn("stop failed", e);
		}
	}

	public void setAutostart(boolean autostart) {
		getPreferences().put("autostart", autostart);
	}
}
