/*
 * Checks that a representation built for a device keeps each channel's own resolution, and that
 * packets pass through the transform that is set.
 */
package de.obvara.pentablet.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.obvara.pentablet.timeseries.ChannelData;
import de.obvara.pentablet.timeseries.ChannelType;
import de.obvara.wintab.OrientationDevice;
import de.obvara.wintab.Packet;

import java.awt.geom.AffineTransform;
import java.util.Set;

import org.junit.jupiter.api.Test;

class WintabInterfaceTest {

	@Test
	void orientationChannelsKeepTheirOwnResolution() {
		OrientationDevice device = new OrientationDevice();
		WintabRepresentation representation = new WintabInterface()
				.createRepresentation(device.getContext(), device.getPen());
		// X keeps 1000 and the angle channel A keeps 3600, rather than one shared value.
		assertEquals(1000d, representation.getChannelData(ChannelType.X)
				.getResolution());
		assertEquals(3600d, representation.getChannelData(ChannelType.A)
				.getResolution());
	}

	@Test
	void packetsAreScaledThenTranslated() {
		Set<ChannelData<?>> channels = Set.of(new ChannelData<>(ChannelType.X,
				0, 1000, 1d, null), new ChannelData<>(ChannelType.Y, 0, 1000, 1d,
				null));
		Packet packet = new Packet(null, null, 0, 5, 5, 0, 0, null);
		WintabRepresentation moved = new WintabRepresentation(channels);
		moved.setTransform(AffineTransform.getTranslateInstance(10, 20));
		moved.add(packet);
		// The packet's x and y are 5. Translating by (10, 20) gives 15 and 25, while the matrix
		// (2, 0, 0, 2, 10, 20) gives 2*5+10=20 and 2*5+20=30, so scaling applies before the
		// translation.
		assertEquals(15, moved.getX(0));
		assertEquals(25, moved.getY(0));
		WintabRepresentation scaled = new WintabRepresentation(channels);
		scaled.setTransform(new AffineTransform(2, 0, 0, 2, 10, 20));
		scaled.add(packet);
		assertEquals(20, scaled.getX(0));
		assertEquals(30, scaled.getY(0));
	}
}
