/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: the pen orientation of a
 * packet (ORIENTATION); the stand-in always reports 0.
 */
package de.obvara.wintab;

/**
 * The orientation of the pen in a packet, in the units of the device's orientation axes.
 */
public class Orientation {

	private final int altitude;

	private final int azimuth;

	private final int twist;

	public Orientation(int azimuth, int altitude, int twist) {
		this.azimuth = azimuth;
		this.altitude = altitude;
		this.twist = twist;
	}

	public int getAltitude() {
		return altitude;
	}

	public int getAzimuth() {
		return azimuth;
	}

	public int getTwist() {
		return twist;
	}
}
