/*
 * Turns Wintab packets into sample points for one context. Each packet's X and Y get the stored
 * scale and offset, points outside the declared rectangle are dropped, and every other channel is
 * read from the packet through a lookup table. The inherited add then stores the point and
 * notifies listeners. setTransform must be called before packets arrive for the adjustment to
 * apply.
 */
package de.obvara.pentablet.wintab;

import de.obvara.pentablet.iface.PenTabletRepresentation;
import de.obvara.pentablet.timeseries.ChannelData;
import de.obvara.pentablet.timeseries.ChannelType;
import de.obvara.pentablet.timeseries.WritableSamplePoint;
import de.obvara.wintab.Packet;

import java.awt.geom.AffineTransform;
import java.time.temporal.Temporal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Function;

public class WintabRepresentation extends PenTabletRepresentation {

	/**
	 * Reads each non-positional channel from a packet; Z is cast from its packet value to int.
	 */
	private static final Map<ChannelType<?>, Function<Packet, Integer>> PacketDataMapping;

	static {
		PacketDataMapping = new HashMap<>();
		PacketDataMapping.put(ChannelType.A,
				x -> x.getOrientation().getAzimuth());
		PacketDataMapping.put(ChannelType.E,
				x -> x.getOrientation().getAltitude());
		PacketDataMapping.put(ChannelType.F, x -> x.getNormalPressure());
		PacketDataMapping.put(ChannelType.R,
				x -> x.getOrientation().getTwist());
		PacketDataMapping.put(ChannelType.T, x -> x.getTime());
		PacketDataMapping.put(ChannelType.Z, x -> (int) x.getZ());
	}

	// reduction parameters
	private double offsetX = 0.0d;
	private double offsetY = 0.0d;
	/**
	 * Scale 1 and offset 0 leave coordinates unchanged until setTransform is called.
	 */
	private double scaleX = 1.0d;
	private double scaleY = 1.0d;

	public WintabRepresentation(Set<ChannelData<?>> channelData) {
		super(channelData);
	}

	public WintabRepresentation(Set<ChannelData<?>> channelData,
			Temporal averageTimeBetweenPoints) {
		super(channelData, averageTimeBetweenPoints);
	}

	public void add(Packet p) {
		int x = (int) p.getX();
		int y = (int) p.getY();
		// Each axis is adjusted only when its transform is not the identity. Example: scale 2 and
		// offset -1000 turn raw x 700 into 400.
		if (scaleX != 1.0d || offsetX != 0.0d) {
			x = (int) (x * scaleX + offsetX);
		}
		if (scaleY != 1.0d || offsetY != 0.0d) {
			y = (int) (y * scaleY + offsetY);
		}

		// Rectangle.contains is half-open, so a point is kept when declared min <= x < declared
		// max, and likewise for y.
		if (!getRect().contains(x, y)) {
			return;
		}

		WritableSamplePoint point = new WritableSamplePoint();
		// X and Y take the adjusted values; every other channel type present is filled through
		// PacketDataMapping.
		for (ChannelType<?> channelType : getChannelTypes()) {
			if (channelType == ChannelType.X) {
				point.put(ChannelType.X, x);
			} else if (channelType == ChannelType.Y) {
				point.put(ChannelType.Y, y);
			} else {
				Function<Packet, Integer> mapping = PacketDataMapping
						.get(channelType);
				int datum = mapping.apply(p);
				point.put(channelType, datum);
			}
		}
		add(point);
	}

	/**
	 * Only the scale and translation terms are copied; the transforms from WintabInterface have no
	 * shear.
	 */
	public void setTransform(AffineTransform transform) {
		this.scaleX = transform.getScaleX();
		this.scaleY = transform.getScaleY();
		this.offsetX = transform.getTranslateX();
		this.offsetY = transform.getTranslateY();
	}
}
