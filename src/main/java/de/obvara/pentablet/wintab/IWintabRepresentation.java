package de.obvara.pentablet.wintab;

import de.obvara.wintab.Packet;

import java.awt.geom.AffineTransform;

/**
 * An object implementing a visualization of active pen touches.
 * 
 */
public interface IWintabRepresentation {

	/**
	 * site a packet
	 * 
	 * @param packet
	 */
	public void add(Packet packet);

	/**
	 * Set a wintab attribute value
	 * 
	 * @param attrib
	 *            An attribute code
	 * @param value
	 *            The value
	 * @return The originally set value (if any)
	 */
	public Object setAttribute(Object attrib, Object value);

	/**
	 * Request to transform all screen sited into a coordinate system described
	 * by <code>requestedTransform</code>.
	 * 
	 * @param requestedTransform
	 */
	public void setTransform(AffineTransform requestedTransform);

}
