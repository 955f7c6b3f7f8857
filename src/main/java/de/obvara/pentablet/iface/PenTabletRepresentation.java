/*
 * Time series of pen samples that notifies listeners of each new point: every SamplePoint passed
 * to add is stored by the superclass and then sent out as a CreatedEvent carrying that point. At
 * construction it caches the rectangle spanned by the declared X and Y channel ranges, which
 * subclasses use to filter input.
 */
package de.obvara.pentablet.iface;

import de.obvara.pentablet.timeseries.ChannelData;
import de.obvara.pentablet.timeseries.ChannelType;
import de.obvara.pentablet.timeseries.Representation;
import de.obvara.pentablet.timeseries.SamplePoint;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.INotificationSupport;

import java.awt.Rectangle;
import java.time.temporal.Temporal;
import java.util.Set;

/**
 * The representation for capturing of a pen.
 * 
 */
public class PenTabletRepresentation extends Representation implements
		INotificationSupport {

	private EventDispatcher eventDispatcher = new EventDispatcher(this);
	private Rectangle cachedRect;

	/**
	 * init runs after super so the channel data is in place when the declared ranges are read.
	 */
	public PenTabletRepresentation(Set<ChannelData<?>> channelData) {
		super(1, channelData);
		init();
	}

	public PenTabletRepresentation(Set<ChannelData<?>> channelData,
			Temporal averageTimeBetweenPoints) {
		super(1, channelData, averageTimeBetweenPoints);
		init();
	}

	@Override
	public void add(SamplePoint point) {
		// The point is stored before the event fires, so listeners already see it in the
		// representation.
		super.add(point);
		CreatedEvent event = new CreatedEvent(this);
		event.setInstance(point);
		eventDispatcher.handleEvent(event);
	}

	@Override
	public <T extends Event> void addNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		eventDispatcher.addNotificationListener(eventType,
				notificationListener);
	}

	/**
	 * Get the rectangle spanned by the declared ranges of the X and Y
	 * channels.
	 * 
	 * @return The rectangle spanned by the declared X and Y ranges.
	 */
	public Rectangle getRect() {
		return cachedRect;
	}

	/**
	 * Runs once from the constructors, so the rectangle does not follow later range changes. An
	 * override runs before the subclass's own field initialisers. Example: X declared 0..1000 and
	 * Y 0..500 give Rectangle(0, 0, 1000, 500).
	 */
	protected void init() {
		int x = getDeclaredMin(ChannelType.X);
		int y = getDeclaredMin(ChannelType.Y);
		int w = getDeclaredMax(ChannelType.X) - x;
		int h = getDeclaredMax(ChannelType.Y) - y;
		cachedRect = new Rectangle(x, y, w, h);
	}

	@Override
	public <T extends Event> void removeNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		eventDispatcher.removeNotificationListener(eventType,
				notificationListener);
	}
}
