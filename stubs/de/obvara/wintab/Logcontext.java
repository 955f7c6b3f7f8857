/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: the description of a
 * context (LOGCONTEXT) to open.
 */
package de.obvara.wintab;

import de.obvara.os.win.platformsdk.windef.WindowHandle;

import java.awt.Rectangle;

/**
 * The settings of a context to be opened. The stand-in keeps them but always delivers packets in
 * device coordinates.
 */
public class Logcontext {

	private final Device device;

	private Rectangle inRect;

	private int options;

	private Rectangle outRect;

	private int pktData;

	Logcontext(Device device) throws WintabException {
		this.device = device;
		Axis x = device.getInfoX();
		Axis y = device.getInfoY();
		this.inRect = new Rectangle((int) x.getMin(), (int) y.getMin(), (int) (x.getMax() - x.getMin() + 1),
				(int) (y.getMax() - y.getMin() + 1));
		this.outRect = new Rectangle(inRect);
		this.pktData = Wintab.PACKETDATA;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * @return The input area in device coordinates
	 */
	public Rectangle getInRect() {
		return new Rectangle(inRect);
	}

	/**
	 * @return The options (CXO_*)
	 */
	public int getOptions() {
		return options;
	}

	/**
	 * @return The output area
	 */
	public Rectangle getOutRect() {
		return new Rectangle(outRect);
	}

	/**
	 * Open a context on a window; packets go to its listeners until it is closed.
	 * 
	 * @param windowHandle
	 *            The window
	 * @return The open context
	 * @throws WintabException
	 *             If the window handle is missing
	 */
	public Context open(WindowHandle windowHandle) throws WintabException {
		if (windowHandle == null) {
			throw new WintabException("window handle missing"); //$NON-NLS-1$
		}
		return new Context(device, windowHandle);
	}

	/**
	 * Set the option CXO_MESSAGES (packet messages to the window).
	 */
	public void setOptionMessages() {
		options |= 0x0004;
	}

	/**
	 * Set the option CXO_SYSTEM (a system cursor context).
	 */
	public void setOptionSystem() {
		options |= 0x0001;
	}

	/**
	 * @param outRect
	 *            The output area
	 */
	public void setOutRect(Rectangle outRect) {
		this.outRect = new Rectangle(outRect);
	}

	/**
	 * Request the default packet data.
	 */
	public void setPacketDefaults() {
		pktData = Wintab.PACKETDATA;
	}

	/**
	 * @return The requested packet data flags (PK_*)
	 */
	public int getPktData() {
		return pktData;
	}
}
