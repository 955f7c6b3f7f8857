/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: the range of one axis of a
 * device (AXIS).
 */
package de.obvara.wintab;

/**
 * The range, resolution and unit of an axis of a device.
 */
public class Axis {

	private final long max;

	private final long min;

	private final double resolution;

	private final int units;

	/**
	 * @param min
	 *            The smallest value
	 * @param max
	 *            The largest value
	 * @param units
	 *            The unit code: 0 none, 1 inches, 2 centimeters, 3 circle
	 * @param resolution
	 *            The number of values per unit
	 */
	public Axis(long min, long max, int units, double resolution) {
		this.min = min;
		this.max = max;
		this.units = units;
		this.resolution = resolution;
	}

	public long getMax() {
		return max;
	}

	public long getMin() {
		return min;
	}

	/**
	 * @return The number of values per unit; 0 if unknown
	 */
	public double getResolution() {
		return resolution;
	}

	/**
	 * @return The unit code: 0 none, 1 inches, 2 centimeters, 3 circle
	 */
	public int getUnits() {
		return units;
	}

	@Override
	public String toString() {
		return "[" + min + ".." + max + ", " + resolution + "/" + units + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
