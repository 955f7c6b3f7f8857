/*
 * Keeps a saved pairing between a Wintab device PnP id and a display monitor id, plus a flag that
 * turns the pairing on, under a fixed preferences node. The constructor restores all three values.
 * The flag, monitor and friendly-name setters write all three back at once. assignMonitorId and
 * detectWintabId get candidate values from the active window's monitor or from the first pen
 * packet received. isMatch then tests a Wintab id and a monitor device name against the stored
 * pairing.
 */
package de.obvara.pentablet.wintab;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.windef.WindowHandle;
import de.obvara.os.win.platformsdk.winuser.DeviceContext;
import de.obvara.os.win.platformsdk.winuser.MultipleDisplayMonitors;
import de.obvara.tools.activity.RequestConfirmation;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.preferences.IPreferencesSyncher;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.reflect.InvocableMethod;
import de.obvara.tools.ui.Toolkit;
import de.obvara.wintab.Context;
import de.obvara.wintab.Device;
import de.obvara.wintab.IPacketListener;
import de.obvara.wintab.Logcontext;
import de.obvara.wintab.Packet;
import de.obvara.wintab.Wintab;
import de.obvara.wintab.WintabException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class ConvertibleMinder implements IPreferencesSyncher {

	public static final String PREF_AMENDDRIVERDATA = "amendDriverData";

	public static final String PREF_MONITORID = "monitorId";

	public static final String PREF_WINTABID = "wintabId";

	private static final String WINTABID_EMPTY = "@";

	/**
	 * Turns an empty id into the "@" marker so it stays distinct from null once shown as text;
	 * null and other strings pass through unchanged.
	 */
	private static String toWintabIdFriendlyName(String value) {
		if ("".equals(value)) { //$NON-NLS-1$
			value = WINTABID_EMPTY;
		}
		return value;
	}

	private boolean amendDriverData;

	/**
	 * Null means no monitor is assigned, and isMatch then returns false.
	 */
	private String monitorId;

	private IPreferences preferences;

	/**
	 * Null means unset, while "" is a real empty PnP id, shown as "@".
	 */
	private String wintabId;

	public ConvertibleMinder() {
		preferences = PreferencesFactory.get().getRoot()
				.node("de.obvara.prefs.pentablet") //$NON-NLS-1$
				.node("de.obvara.prefs.pentablet.wintab") //$NON-NLS-1$
				.node("convertible"); //$NON-NLS-1$
		// Loads the stored values so the getters and isMatch see them right after construction.
		preferencesRestore();
	}

	@InvocableMethod
	public String assignMonitorId() {
		final GetActiveWindowActivity activity = new GetActiveWindowActivity();
		// The activity yields the active window, whose native handle locates the monitor or owns
		// the Wintab contexts.
		activity.enter();
		try {
			final WindowHandle wh = WindowHandle.createFromAddress(activity
					.get().getWin32WindowHandle());
			// 2 = MONITOR_DEFAULTTONEAREST
			final String deviceId = DeviceContext.enumDisplayDevices(
					MultipleDisplayMonitors.monitorFromWindow(wh, 2).getInfo()
							.getDevice(), 0).getDeviceId();
			// Returns the seven characters at indexes 8 to 14 of the device id; a device id
			// shorter than 15 characters makes substring throw.
			return deviceId.substring(8, 15);
		} catch (ExecutionException | InterruptedException | WinerrorException e) {
			PACKAGE.Log.severe(e.getMessage(), e);
			RequestConfirmation.requestAcknowledge(activity, PACKAGE.Msg
					.getMessage("WintabEnvironment.messageTitle"), //$NON-NLS-1$
					PACKAGE.Msg
							.getMessage("WintabEnvironment.assignMonitorFailed"), //$NON-NLS-1$
					30);
		}
		// Reached only after a failure has been logged and acknowledged by the user.
		return null;
	}

	@InvocableMethod
	public String detectWintabId() {
		final GetActiveWindowActivity activity = new GetActiveWindowActivity();
		activity.enter();
		try {
			final WindowHandle wh = WindowHandle.createFromAddress(activity
					.get().getWin32WindowHandle());
			// Holds every opened context so that the first packet can close all of them, not just
			// its own.
			final Set<Context> contexts = new HashSet<Context>();
			final CompletableFuture<String> future = new CompletableFuture<String>();
			for (Device device : Wintab.getDevices()) {
				final Logcontext logContext = device.getContextInfo();
				logContext.setOptionMessages();
				// Opens one context per device, all on the active window, so a touch on any device
				// can answer.
				final Context context = logContext.open(wh);
				contexts.add(context);
				context.addListener(new IPacketListener() {

					@Override
					public void handlePacket(Packet packet) {
						try {
							// Only the first call to complete takes effect, so packets from other
							// devices or later packets do not change the result.
							future.complete(toWintabIdFriendlyName(packet
									.getContext().getDevice().getInfoPnpId()));
						} catch (WintabException e) {
							PACKAGE.Log.severe(e.getMessage(), e);
							future.completeExceptionally(e);
						}
						// Closing is deferred to the toolkit's queue instead of running inside
						// this packet callback.
						Toolkit.get().invokeLater(() -> {
							for (Context context : contexts) {
								context.close();
							}
						});

					}
				});
			}
			// Without a device no packet can complete the future.
			if (contexts.isEmpty()) {
				throw new WintabException("no Wintab tablets connected");
			}
			// Blocks until a packet completes the future; an exceptional completion arrives as an
			// ExecutionException.
			return future.get().toString();
		} catch (ExecutionException | InterruptedException | WintabException e) {
			PACKAGE.Log.severe(e.getMessage(), e);
			RequestConfirmation.requestAcknowledge(activity, PACKAGE.Msg
					.getMessage("WintabEnvironment.messageTitle"), //$NON-NLS-1$
					PACKAGE.Msg
							.getMessage("WintabEnvironment.detectDeviceFailed"), //$NON-NLS-1$
					30);
		}
		return null;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public String getWintabId() {
		return wintabId;
	}

	public String getWintabIdFriendlyName() {
		return toWintabIdFriendlyName(wintabId);
	}

	public boolean isAmendDriverData() {
		return amendDriverData;
	}

	public boolean isMatch(String wintabId, String monitor)
			throws WinerrorException {
		if (!amendDriverData) {
			return false;
		}
		// A null wintabId argument makes this call throw.
		if (!wintabId.equals(this.wintabId)) {
			return false;
		}
		if (this.monitorId == null) {
			return false;
		}
		final String deviceId = DeviceContext.enumDisplayDevices(monitor, 0)
				.getDeviceId();
		// Plain substring test: a stored "ABC1234" matches any device id that contains it.
		final int index = deviceId.indexOf(this.monitorId);
		return index > -1;
	}

	@Override
	public void preferencesRestore() {
		amendDriverData = preferences.getBoolean(PREF_AMENDDRIVERDATA);
		monitorId = preferences.get(PREF_MONITORID);
		wintabId = preferences.get(PREF_WINTABID);
	}

	@Override
	public void preferencesStore() {
		// Writes all three values together, so each storing setter also persists the other two.
		preferences.putBoolean(PREF_AMENDDRIVERDATA, amendDriverData);
		preferences.put(PREF_MONITORID, monitorId);
		preferences.put(PREF_WINTABID, wintabId);
	}

	public void setAmendDriverData(boolean amend) {
		this.amendDriverData = amend;
		preferencesStore();
	}

	public void setMonitorId(String value) {
		if ("".equals(value)) { //$NON-NLS-1$
			this.monitorId = null;
		} else {
			this.monitorId = value;
		}
		preferencesStore();
	}

	public void setWintabId(String value) {
		// Unlike the other setters, it leaves the preferences unchanged until preferencesStore
		// runs.
		this.wintabId = value;
	}

	public void setWintabIdFriendlyName(String value) {
		// Reverses toWintabIdFriendlyName: "" clears the id, and "@" restores an empty id.
		if ("".equals(value)) { //$NON-NLS-1$
			this.wintabId = null;
		} else if (WINTABID_EMPTY.equals(value)) {
			this.wintabId = ""; //$NON-NLS-1$
		} else {
			this.wintabId = value;
		}
		preferencesStore();
	}

}
