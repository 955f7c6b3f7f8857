/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: receives the packets of
 * an open context.
 */
package de.obvara.wintab;

/**
 * A receiver of the packets of a {@link Context}. It is called on the driver's thread, not on the
 * UI thread.
 */
@FunctionalInterface
public interface IPacketListener {

	/**
	 * Handle a packet.
	 * 
	 * @param packet
	 *            The packet
	 */
	public void handlePacket(Packet packet);
}
