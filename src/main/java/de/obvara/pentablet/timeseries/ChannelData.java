package de.obvara.pentablet.timeseries;

import javax.measure.Quantity;
import javax.measure.Unit;

/**
 * The declaration of a channel of a representation: its type and, if known, its value range,
 * resolution and unit.
 * 
 * @param <Q>
 *            The quantity measured by the channel
 */
public class ChannelData<Q extends Quantity<Q>> {

	private final boolean declaredRange;

	private final int max;

	private final int min;

	private final double resolution;

	private final ChannelType<Q> type;

	private final Unit<?> unit;

	/**
	 * Declare a channel without a known range.
	 * 
	 * @param type
	 *            The channel type
	 */
	public ChannelData(ChannelType<Q> type) {
		this(type, 0, 0, 0d, null, false);
	}

	/**
	 * Declare a channel with a range.
	 * 
	 * @param type
	 *            The channel type
	 * @param min
	 *            The smallest value
	 * @param max
	 *            The largest value
	 * @param resolution
	 *            The number of values per unit; 0 if unknown
	 * @param unit
	 *            The unit the resolution refers to; null if none
	 */
	public ChannelData(ChannelType<Q> type, int min, int max, double resolution, Unit<?> unit) {
		this(type, min, max, resolution, unit, true);
	}

	private ChannelData(ChannelType<Q> type, int min, int max, double resolution, Unit<?> unit,
			boolean declaredRange) {
		if (type == null) {
			throw new IllegalArgumentException("type missing"); //$NON-NLS-1$
		}
		this.type = type;
		this.min = min;
		this.max = max;
		this.resolution = resolution;
		this.unit = unit;
		this.declaredRange = declaredRange;
	}

	/**
	 * @return The largest value; 0 if the range is unknown
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @return The smallest value; 0 if the range is unknown
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @return The number of values per unit; 0 if unknown
	 */
	public double getResolution() {
		return resolution;
	}

	public ChannelType<Q> getType() {
		return type;
	}

	/**
	 * @return The unit the resolution refers to; null if none
	 */
	public Unit<?> getUnit() {
		return unit;
	}

	/**
	 * @return true if the value range is known
	 */
	public boolean isRangeDeclared() {
		return declaredRange;
	}

	@Override
	public String toString() {
		if (!declaredRange) {
			return type.getName();
		}
		return type.getName() + "[" + min + ".." + max + ", " + resolution + "/" + unit + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
