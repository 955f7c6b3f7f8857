/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: the one pen cursor of a
 * device.
 */
package de.obvara.wintab;

/**
 * A cursor (pen, eraser, puck) of a device.
 */
public class Cursor {

	private final Device device;

	private final int index;

	Cursor(Device device, int index) {
		this.device = device;
		this.index = index;
	}

	public Device getDevice() {
		return device;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * @return The packet data flags (PK_*) the cursor supports
	 */
	public int getInfoPktData() {
		return Wintab.PACKETDATA;
	}

	/**
	 * @param flag
	 *            A packet data flag (PK_*), e.g. 1024 normal pressure or 4 time
	 * @return true if the cursor delivers the data item
	 */
	public boolean isDataItemSupported(int flag) {
		return (getInfoPktData() & flag) == flag;
	}
}
