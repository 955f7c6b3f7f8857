package de.obvara.pentablet.timeseries;

import javax.measure.Unit;
import javax.measure.quantity.Angle;

import tec.units.ri.unit.Units;

/**
 * Units of the orientation channels {@link ChannelType#A}, {@link ChannelType#E} and
 * {@link ChannelType#R}.
 */
public final class OrientationChannel {

	/**
	 * One degree, 1/360 of a full circle.
	 */
	public static final Unit<Angle> DEGREE = Units.RADIAN.multiply(Math.PI / 180d);

	private OrientationChannel() {
	}
}
