/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: an open context polls the
 * X11 pointer (JNA) on a daemon thread and turns button-1 drags over its window into packets.
 */
package de.obvara.wintab;

import de.obvara.os.win.platformsdk.windef.WindowHandle;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.common.LogTools;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.jna.platform.unix.X11;
import com.sun.jna.ptr.IntByReference;

/**
 * An open Wintab context (HCTX). While it is open, a daemon thread polls the X11 pointer every
 * 10 ms; while button 1 is down inside the window, each changed position gives a packet with
 * pressure 1023, and the release gives one packet with pressure 0 at the last position. Packets go
 * to the listeners on that thread. Without an X display no packets come; tests may use
 * {@link #firePacket(Packet)}.
 */
public class Context {

	private static final ILogger Log = LogTools.getLogger(Context.class.getPackage().getName());

	private static final int Button1Mask = 1 << 8;

	private static final int MaxPressure = 1023;

	private static final long PollMillis = 10;

	private final Device device;

	private final List<IPacketListener> listeners = new CopyOnWriteArrayList<>();

	private final long openedAt = System.currentTimeMillis();

	private volatile boolean open = true;

	private final Rectangle virtualScreen;

	private final WindowHandle windowHandle;

	Context(Device device, WindowHandle windowHandle) {
		this.device = device;
		this.windowHandle = windowHandle;
		this.virtualScreen = Device.getVirtualScreen();
		Thread poller = new Thread(this::poll, "Wintab stand-in " + device.getIndex()); //$NON-NLS-1$
		poller.setDaemon(true);
		poller.start();
	}

	public void addListener(IPacketListener listener) {
		listeners.add(listener);
	}

	/**
	 * Close the context; no more packets come. Closing twice does no harm.
	 */
	public void close() {
		open = false;
	}

	/**
	 * Hand a packet to every listener, on the calling thread; does nothing once the context is
	 * closed.
	 * 
	 * @param packet
	 *            The packet
	 */
	public void firePacket(Packet packet) {
		if (!open) {
			return;
		}
		for (IPacketListener listener : listeners) {
			try {
				listener.handlePacket(packet);
			} catch (RuntimeException e) {
				Log.severe(e.getMessage(), e);
			}
		}
	}

	/**
	 * @return The device of the context; also after closing
	 */
	public Device getDevice() throws WintabException {
		return device;
	}

	/**
	 * @return The window the context has been opened on
	 */
	public WindowHandle getWindowHandle() {
		return windowHandle;
	}

	public boolean isOpen() {
		return open;
	}

	public void removeListener(IPacketListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @return The window's rectangle on screen, null if it is not showing
	 */
	private Rectangle getWindowRect() {
		Component component = windowHandle.getComponent();
		if (component == null || !component.isShowing()) {
			return null;
		}
		try {
			Point location = component.getLocationOnScreen();
			return new Rectangle(location.x, location.y, component.getWidth(), component.getHeight());
		} catch (IllegalComponentStateException e) {
			return null;
		}
	}

	private Packet createPacket(int screenX, int screenY, int pressure) {
		int time = (int) (System.currentTimeMillis() - openedAt);
		long x = screenX - virtualScreen.x;
		// tablet Y counts upward from the bottom
		long y = virtualScreen.y + virtualScreen.height - 1 - screenY;
		return new Packet(this, device.getCursors()[0], time, x, y, 0, pressure, null);
	}

	private void poll() {
		X11 x11;
		X11.Display display;
		try {
			x11 = X11.INSTANCE;
			display = x11.XOpenDisplay(null);
		} catch (LinkageError e) {
			Log.debug("no X11 library, no packets: {}", e.getMessage()); //$NON-NLS-1$
			return;
		}
		if (display == null) {
			Log.debug("no X display, no packets"); //$NON-NLS-1$
			return;
		}
		try {
			X11.Window root = x11.XDefaultRootWindow(display);
			X11.WindowByReference rootReturn = new X11.WindowByReference();
			X11.WindowByReference childReturn = new X11.WindowByReference();
			IntByReference rootX = new IntByReference();
			IntByReference rootY = new IntByReference();
			IntByReference winX = new IntByReference();
			IntByReference winY = new IntByReference();
			IntByReference mask = new IntByReference();
			boolean pressed = false;
			int lastX = 0;
			int lastY = 0;
			while (open) {
				if (x11.XQueryPointer(display, root, rootReturn, childReturn, rootX, rootY, winX, winY, mask)) {
					int x = rootX.getValue();
					int y = rootY.getValue();
					if ((mask.getValue() & Button1Mask) != 0) {
						if (!pressed || x != lastX || y != lastY) {
							Rectangle rect = getWindowRect();
							if (rect != null && rect.contains(x, y)) {
								pressed = true;
								lastX = x;
								lastY = y;
								firePacket(createPacket(x, y, MaxPressure));
							}
						}
					} else if (pressed) {
						pressed = false;
						firePacket(createPacket(lastX, lastY, 0));
					}
				}
				try {
					Thread.sleep(PollMillis);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		} finally {
			x11.XCloseDisplay(display);
		}
	}
}
