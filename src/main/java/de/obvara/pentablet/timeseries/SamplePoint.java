package de.obvara.pentablet.timeseries;

/**
 * One sample of pen data: an integer value per channel type.
 */
public class SamplePoint {

	protected final Integer[] values = new Integer[ChannelType.values().size()];

	protected SamplePoint() {
	}

	/**
	 * @param type
	 *            The channel type
	 * @return The value of the channel; null if the sample has none
	 */
	public Integer get(ChannelType<?> type) {
		return values[type.ordinal()];
	}

	/**
	 * @return The pressure; 0 if the sample has none
	 */
	public int getF() {
		return getOrZero(ChannelType.F);
	}

	/**
	 * @return The X coordinate; 0 if the sample has none
	 */
	public int getX() {
		return getOrZero(ChannelType.X);
	}

	/**
	 * @return The Y coordinate; 0 if the sample has none
	 */
	public int getY() {
		return getOrZero(ChannelType.Y);
	}

	private int getOrZero(ChannelType<?> type) {
		Integer value = values[type.ordinal()];
		return value == null ? 0 : value;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{"); //$NON-NLS-1$
		for (ChannelType<?> type : ChannelType.values()) {
			Integer value = values[type.ordinal()];
			if (value != null) {
				if (sb.length() > 1) {
					sb.append(", "); //$NON-NLS-1$
				}
				sb.append(type.getName()).append('=').append(value);
			}
		}
		return sb.append('}').toString();
	}
}
