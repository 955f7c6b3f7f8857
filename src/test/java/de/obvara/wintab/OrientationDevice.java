package de.obvara.wintab;

/**
 * For tests: a tablet beside the display, its X and Y in centimetres, with a
 * pen that also reports its orientation in circles.
 */
public class OrientationDevice extends Device {

	public OrientationDevice() {
		super(0, "Orientation");
	}

	@Override
	public int getInfoHardware() {
		return 0;
	}

	@Override
	public Axis[] getInfoOrientation() {
		Axis circle = new Axis(0, 3599, 3, 3600d);
		return new Axis[] { circle, new Axis(-900, 900, 3, 3600d), circle };
	}

	@Override
	public Axis getInfoX() {
		return new Axis(0, 9999, 2, 1000d);
	}

	@Override
	public Axis getInfoY() {
		return new Axis(0, 9999, 2, 1000d);
	}

	/**
	 * @return A closed context of the device; createRepresentation reads
	 *         only its device
	 */
	public Context getContext() {
		Context context = new Context(this, null);
		context.close();
		return context;
	}

	/**
	 * @return The pen, delivering orientation (PK_ORIENTATION) too
	 */
	public Cursor getPen() {
		return new Cursor(this, 0) {
			@Override
			public int getInfoPktData() {
				return Wintab.PACKETDATA | 0x1000;
			}
		};
	}
}
