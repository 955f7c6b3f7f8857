package de.obvara.pentablet.timeseries;

import de.obvara.tools.attribute.AttributeMap;
import de.obvara.tools.attribute.IAttributeSupport;

import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A sequence of sample points with declared channels, e.g. one signature as written on a pen
 * tablet. Adding and reading are synchronized, so one thread may add points while another reads
 * them.
 */
public class Representation implements IAttributeSupport {

	private final AttributeMap attributes = new AttributeMap();

	private final Temporal averageTimeBetweenPoints;

	private final ChannelData<?>[] channelData = new ChannelData<?>[ChannelType.values().size()];

	private final SortedSet<ChannelType<?>> channelTypes;

	private final int id;

	private final List<SamplePoint> points = new ArrayList<>();

	/**
	 * @param id
	 *            An identifier of the representation
	 * @param channelData
	 *            The declared channels; for a type declared more than once one declaration wins
	 */
	public Representation(int id, Set<ChannelData<?>> channelData) {
		this(id, channelData, null);
	}

	/**
	 * @param id
	 *            An identifier of the representation
	 * @param channelData
	 *            The declared channels; for a type declared more than once one declaration wins
	 * @param averageTimeBetweenPoints
	 *            The average time between points, null if unknown
	 */
	public Representation(int id, Set<ChannelData<?>> channelData, Temporal averageTimeBetweenPoints) {
		this.id = id;
		this.averageTimeBetweenPoints = averageTimeBetweenPoints;
		SortedSet<ChannelType<?>> types = new TreeSet<>();
		for (ChannelData<?> data : channelData) {
			this.channelData[data.getType().ordinal()] = data;
			types.add(data.getType());
		}
		this.channelTypes = Collections.unmodifiableSortedSet(types);
	}

	/**
	 * Append a sample point.
	 * 
	 * @param point
	 *            The point; it must not be changed afterwards
	 */
	public void add(SamplePoint point) {
		synchronized (points) {
			points.add(point);
		}
	}

	/**
	 * @param index
	 *            The index of the point
	 * @return The point
	 */
	public SamplePoint get(int index) {
		synchronized (points) {
			return points.get(index);
		}
	}

	@Override
	public Object getAttribute(Object key) {
		return attributes.getAttribute(key);
	}

	/**
	 * @return The average time between points, null if unknown
	 */
	public Temporal getAverageTimeBetweenPoints() {
		return averageTimeBetweenPoints;
	}

	/**
	 * @param type
	 *            The channel type
	 * @return The declaration of the channel, null if it is not declared
	 */
	public ChannelData<?> getChannelData(ChannelType<?> type) {
		return channelData[type.ordinal()];
	}

	/**
	 * @return The declared channel types, in their order
	 */
	public SortedSet<ChannelType<?>> getChannelTypes() {
		return channelTypes;
	}

	/**
	 * @param type
	 *            The channel type
	 * @return The declared largest value of the channel; 0 if it is not declared
	 */
	public int getDeclaredMax(ChannelType<?> type) {
		ChannelData<?> data = channelData[type.ordinal()];
		return data == null ? 0 : data.getMax();
	}

	/**
	 * @param type
	 *            The channel type
	 * @return The declared smallest value of the channel; 0 if it is not declared
	 */
	public int getDeclaredMin(ChannelType<?> type) {
		ChannelData<?> data = channelData[type.ordinal()];
		return data == null ? 0 : data.getMin();
	}

	/**
	 * @param index
	 *            The index of the point
	 * @return The pressure of the point; 0 if it has none
	 */
	public int getF(int index) {
		return get(index).getF();
	}

	public int getId() {
		return id;
	}

	/**
	 * @param index
	 *            The index of the point
	 * @return The X coordinate of the point; 0 if it has none
	 */
	public int getX(int index) {
		return get(index).getX();
	}

	/**
	 * @param index
	 *            The index of the point
	 * @return The Y coordinate of the point; 0 if it has none
	 */
	public int getY(int index) {
		return get(index).getY();
	}

	@Override
	public Object setAttribute(Object key, Object value) {
		return attributes.setAttribute(key, value);
	}

	/**
	 * @return The number of points
	 */
	public int size() {
		synchronized (points) {
			return points.size();
		}
	}
}
