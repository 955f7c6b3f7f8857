package de.obvara.cloudsuite.control.portal;

import de.obvara.cloudsuite.control.common.DeviceControl;
import de.obvara.security.device.IDeviceProvider;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls a device provider from a background timer while active (by default
 * once a second) and tells whether a device is present. It never ends by
 * itself; cancel it.
 */
public class MonitorControl extends DeviceControl implements IMonitorControl {

	public static final long DEFAULT_PERIOD = 1000;

	private final IDeviceProvider deviceProvider;

	private String monitorState = MONITOR_SEARCH;

	private final long period;

	private Timer timer;

	public MonitorControl(IDeviceProvider deviceProvider) {
		this(deviceProvider, DEFAULT_PERIOD);
	}

	/**
	 * @param period
	 *          milliseconds between polls; 0 or less: no timer, call
	 *          {@link #poll()}
	 */
	public MonitorControl(IDeviceProvider deviceProvider, long period) {
		this.deviceProvider = deviceProvider;
		this.period = period;
	}

	public IDeviceProvider getDeviceProvider() {
		return deviceProvider;
	}

	@Override
	public synchronized String getMonitorState() {
		return monitorState;
	}

	@Override
	protected void onDone() {
		Timer t;
		synchronized (this) {
			t = timer;
			timer = null;
		}
		if (t != null) {
			t.cancel();
		}
	}

	/**
	 * Look once whether a device is present and update the monitor state.
	 */
	public void poll() {
		if (isDone()) {
			return;
		}
		boolean present;
		try {
			List<?> devices = deviceProvider.getDevices();
			present = devices != null && !devices.isEmpty();
		} catch (RuntimeException e) {
			PACKAGE.Log.warn("polling the devices failed", e);
			present = false;
		}
		String newState;
		synchronized (this) {
			if (present) {
				newState = MONITOR_FOUND;
			} else if (MONITOR_SEARCH.equals(monitorState)) {
				newState = MONITOR_SEARCH;
			} else {
				newState = MONITOR_LOST;
			}
			if (newState.equals(monitorState)) {
				return;
			}
			monitorState = newState;
		}
		PACKAGE.Log.info("device monitor: {}", newState);
		fireChanged();
	}

	@Override
	public void start() {
		super.start();
		synchronized (this) {
			if (period <= 0 || timer != null || isDone()) {
				return;
			}
			timer = new Timer("device monitor", true);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					poll();
				}
			}, 0, period);
		}
	}
}
