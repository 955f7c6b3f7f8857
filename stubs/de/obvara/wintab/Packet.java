/*
 * Stands in for the Wintab pen-tablet driver on a machine without it: one pen sample (PACKET),
 * made from the X11 pointer or by tests.
 */
package de.obvara.wintab;

/**
 * A pen sample delivered by a {@link Context}. Y counts upward from the bottom of the tablet.
 */
public class Packet {

	private static final Orientation NoOrientation = new Orientation(0, 0, 0);

	private final Context context;

	private final Cursor cursor;

	private final int normalPressure;

	private final Orientation orientation;

	private final int time;

	private final long x;

	private final long y;

	private final long z;

	/**
	 * @param context
	 *            The context delivering the packet
	 * @param cursor
	 *            The cursor that made the packet
	 * @param time
	 *            The time in milliseconds
	 * @param x
	 *            The X coordinate
	 * @param y
	 *            The Y coordinate, counting upward from the bottom
	 * @param z
	 *            The height above the surface
	 * @param normalPressure
	 *            The tip pressure
	 * @param orientation
	 *            The pen orientation; null for all 0
	 */
	public Packet(Context context, Cursor cursor, int time, long x, long y, long z, int normalPressure,
			Orientation orientation) {
		this.context = context;
		this.cursor = cursor;
		this.time = time;
		this.x = x;
		this.y = y;
		this.z = z;
		this.normalPressure = normalPressure;
		this.orientation = orientation == null ? NoOrientation : orientation;
	}

	public Context getContext() {
		return context;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public int getNormalPressure() {
		return normalPressure;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	/**
	 * @return The time in milliseconds when the packet has been generated
	 */
	public int getTime() {
		return time;
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	public long getZ() {
		return z;
	}

	@Override
	public String toString() {
		return "Packet[t=" + time + ", x=" + x + ", y=" + y + ", p=" + normalPressure + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
