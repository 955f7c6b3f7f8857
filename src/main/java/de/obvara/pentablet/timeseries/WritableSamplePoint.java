package de.obvara.pentablet.timeseries;

/**
 * A sample point being filled; put all values before adding it to a representation.
 */
public class WritableSamplePoint extends SamplePoint {

	public WritableSamplePoint() {
		super();
	}

	/**
	 * Set the value of a channel.
	 * 
	 * @param type
	 *            The channel type
	 * @param value
	 *            The value
	 */
	public void put(ChannelType<?> type, int value) {
		values[type.ordinal()] = value;
	}
}
