package de.obvara.pentablet.timeseries;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.measure.Quantity;
import javax.measure.quantity.Angle;
import javax.measure.quantity.Force;
import javax.measure.quantity.Length;
import javax.measure.quantity.Time;

/**
 * The type of a channel of pen data, e.g. the X coordinate or the pressure. There is a fixed set
 * of types, ordered as declared here.
 * 
 * @param <Q>
 *            The quantity measured by the channel
 */
public final class ChannelType<Q extends Quantity<Q>> implements Comparable<ChannelType<?>> {

	/**
	 * The azimuth of the pen.
	 */
	public static final ChannelType<Angle> A = new ChannelType<>(0, "A"); //$NON-NLS-1$

	/**
	 * The elevation (altitude) of the pen.
	 */
	public static final ChannelType<Angle> E = new ChannelType<>(1, "E"); //$NON-NLS-1$

	/**
	 * The pressure (force) of the pen tip.
	 */
	public static final ChannelType<Force> F = new ChannelType<>(2, "F"); //$NON-NLS-1$

	/**
	 * The rotation (twist) of the pen.
	 */
	public static final ChannelType<Angle> R = new ChannelType<>(3, "R"); //$NON-NLS-1$

	/**
	 * The time of the sample.
	 */
	public static final ChannelType<Time> T = new ChannelType<>(4, "T"); //$NON-NLS-1$

	/**
	 * The X coordinate, growing to the right.
	 */
	public static final ChannelType<Length> X = new ChannelType<>(5, "X"); //$NON-NLS-1$

	/**
	 * The Y coordinate, growing upwards.
	 */
	public static final ChannelType<Length> Y = new ChannelType<>(6, "Y"); //$NON-NLS-1$

	/**
	 * The height of the pen above the surface.
	 */
	public static final ChannelType<Length> Z = new ChannelType<>(7, "Z"); //$NON-NLS-1$

	private static final List<ChannelType<?>> Values = Collections
			.unmodifiableList(Arrays.asList(A, E, F, R, T, X, Y, Z));

	/**
	 * @return All channel types in their order
	 */
	public static List<ChannelType<?>> values() {
		return Values;
	}

	private final String name;

	private final int ordinal;

	private ChannelType(int ordinal, String name) {
		this.ordinal = ordinal;
		this.name = name;
	}

	@Override
	public int compareTo(ChannelType<?> o) {
		return Integer.compare(ordinal, o.ordinal);
	}

	public String getName() {
		return name;
	}

	/**
	 * @return The position of the type in {@link #values()}
	 */
	public int ordinal() {
		return ordinal;
	}

	@Override
	public String toString() {
		return name;
	}
}
