/*
 * Ignores every packet and transform request, and answers every setAttribute call with null,
 * reporting no earlier value.
 */
package de.obvara.pentablet.wintab;

import de.obvara.wintab.Packet;

import java.awt.geom.AffineTransform;

/**
 * Drop all requests.
 * 
 */
public class DefunctRepresentation implements IWintabRepresentation {

	@Override
	public void add(Packet packet) {
		// empty
	}

	@Override
	public Object setAttribute(Object code, Object value) {
		return null;
	}

	@Override
	public void setTransform(AffineTransform requestedTransform) {
		// empty
	}

}
