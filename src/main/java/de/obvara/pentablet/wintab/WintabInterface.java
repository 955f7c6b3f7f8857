/*
 * Connects Wintab tablets to one component window and turns their packets into
 * WintabRepresentations. activate stores the window handle and opens one context per device. The
 * first packet on a context makes onPacket build that context's representation from the device
 * axes and the sending cursor's data items, and announce it with a CreatedEvent. Every packet is
 * then added to the representation. For hardware-integrated devices the tablet range is narrowed
 * to the part under the window, and a transform from computeTransform is set on the
 * representation. The static tables map packet-data flags to channels, channels to device axes,
 * and unit codes to measurement units.
 */
package de.obvara.pentablet.wintab;

import de.obvara.app.activity.common.IComponent;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.windef.WindowHandle;
import de.obvara.os.win.platformsdk.winuser.Configuration;
import de.obvara.os.win.platformsdk.winuser.MultipleDisplayMonitors;
import de.obvara.os.win.platformsdk.winuser.Window;
import de.obvara.pentablet.iface.PenTabletException;
import de.obvara.pentablet.iface.PenTabletInterface;
import de.obvara.pentablet.timeseries.ChannelData;
import de.obvara.pentablet.timeseries.ChannelType;
import de.obvara.pentablet.timeseries.OrientationChannel;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.function.Throwing;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.yalf.api.Level;
import de.obvara.wintab.Axis;
import de.obvara.wintab.Context;
import de.obvara.wintab.Cursor;
import de.obvara.wintab.Device;
import de.obvara.wintab.Logcontext;
import de.obvara.wintab.Packet;
import de.obvara.wintab.Wintab;
import de.obvara.wintab.WintabException;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.measure.Unit;
import javax.measure.quantity.Angle;
import javax.measure.quantity.Length;

import tec.units.ri.function.MultiplyConverter;
import tec.units.ri.function.RationalConverter;
import tec.units.ri.unit.MetricPrefix;
import tec.units.ri.unit.Units;

public class WintabInterface extends PenTabletInterface {

	/**
	 * Each flag maps to the channels it delivers; the orientation flag yields three channels.
	 */
	private static final Map<Integer, ChannelType<?>[]> DataItemsMapping;
	/**
	 * Gives the device axis describing a channel's range. T returns null, so time channels are
	 * built without range or unit.
	 */
	private static final Map<ChannelType<?>, Throwing.Specific.Function<Device, Axis, WintabException>> InfoMapping;
	private static final Map<Integer, Unit<?>> UnitMapping;
	private static final Unit<Length> WINTABCENTIMETERS = MetricPrefix.CENTI(Units.METRE);
	private static final Unit<Angle> WINTABCIRCLE = OrientationChannel.DEGREE.transform(new RationalConverter(1.0, 360.0));
	private static final Unit<Length> WINTABINCHES = WINTABCENTIMETERS.transform(new MultiplyConverter(2.54d));

	static {
		// keys are Wintab packet data flags: normal pressure, time, orientation
		DataItemsMapping = new HashMap<>();
		DataItemsMapping.put(1024, new ChannelType<?>[] { ChannelType.F });
		DataItemsMapping.put(4, new ChannelType<?>[] { ChannelType.T });
		DataItemsMapping.put(4096,
				new ChannelType<?>[] { ChannelType.A, ChannelType.E, ChannelType.R });

		InfoMapping = new HashMap<>();
		InfoMapping.put(ChannelType.A,
				d -> d.getInfoOrientation()[0]);
		InfoMapping.put(ChannelType.E,
				d -> d.getInfoOrientation()[1]);
		InfoMapping.put(ChannelType.F,
				d -> d.getInfoNPressure());
		InfoMapping.put(ChannelType.R,
				d -> d.getInfoOrientation()[2]);
		InfoMapping.put(ChannelType.T, d -> null);
		InfoMapping.put(ChannelType.Z,
				d -> d.getInfoZ());

		// keys are Wintab unit codes: none, inches, centimeters, circle
		UnitMapping = new HashMap<>();
		// A null unit here means the channel is created without a unit.
		UnitMapping.put(0, null);
		UnitMapping.put(1, WINTABINCHES);
		UnitMapping.put(2, WINTABCENTIMETERS);
		UnitMapping.put(3, WINTABCIRCLE);

		// The device dump runs once, at class load, and only when trace logging is on.
		if (PACKAGE.Log.isLoggable(Level.TRACE)) {
			WintabInterface.traceWintabInfo();
		}
	}

	protected static Rectangle getMonitorRect(WindowHandle windowHandle) throws WinerrorException {
		// 2: use the monitor nearest to the window
		return MultipleDisplayMonitors.monitorFromWindow(windowHandle, 2).getInfo().getMonitor();
	}

	/**
	 * The virtual screen covers all monitors, so its origin can be negative when a monitor lies
	 * left of or above the primary one.
	 */
	protected static Rectangle getScreenRect() {
		// system metrics 76..79: position and size of the virtual screen
		int x = Configuration.getSystemMetrics(76);
		int y = Configuration.getSystemMetrics(77);
		int w = Configuration.getSystemMetrics(78);
		int h = Configuration.getSystemMetrics(79);
		return new Rectangle(x, y, w, h);
	}

	public static void traceWintabInfo() {
		// The first WintabException ends the dump; it is logged and not rethrown.
		try {
			PACKAGE.Log.debug("interface Wintab ID: {}", Wintab.getInterfaceInfoWintabId());
			int specVersion = Wintab.getInterfaceInfoSpecVersion();
			// The version word holds the major number in the high byte and the minor number in the
			// low byte, e.g. 0x0104 logs as 1.4.
			PACKAGE.Log.debug("interface specification version: {}.{}", (specVersion >> 8) & 255, specVersion & 255);
			int implVersion = Wintab.getInterfaceInfoImplVersion();
			PACKAGE.Log.debug("interface implementation version: {}.{}", (implVersion >> 8) & 255, implVersion & 255);
			int nDevices = Wintab.getInterfaceInfoNDevices();
			PACKAGE.Log.debug("interface number of (connected) devices: {}", nDevices);
			Device[] devices = Wintab.getDevices();
			PACKAGE.Log.trace("number of Wintab devices: {}", devices.length);
			for (int i = 0; i < devices.length; i++) {
				Device device = devices[i];
				String name = device.getInfoName();
				PACKAGE.Log.trace("device {} name: {}", device.getIndex(), name);
				int hardwareFlags = device.getInfoHardware();
				PACKAGE.Log.trace("device {} hardware flags: {}", device.getIndex(),
						String.format("0x%04x", hardwareFlags));
				int pktDataFlags = device.getInfoPktData();
				PACKAGE.Log.trace("device {} pktData flags: {}", device.getIndex(),
						String.format("0x%04x", pktDataFlags));
				int nCsrTypes = device.getInfoNCsrTypes();
				PACKAGE.Log.trace("device {} number of cursors: {}", device.getIndex(), nCsrTypes);
				for (Cursor c : device.getCursors()) {
					int csrPktDataFlags = c.getInfoPktData();
					// Cursor flags are merged into the device flags so the axis loop below also
					// lists items that only some cursors report.
					pktDataFlags |= csrPktDataFlags;
					PACKAGE.Log.trace("device {}/cursor {} pktData flags: {}", device.getIndex(), c.getIndex(),
							String.format("0x%04x", csrPktDataFlags));
				}
				Axis rangeX = device.getInfoX();
				PACKAGE.Log.trace("device {}/axis {} min: {}, max: {}, resolution: {}, unit: {}", device.getIndex(),
						ChannelType.X.getName(), rangeX.getMin(), rangeX.getMax(), rangeX.getResolution(),
						rangeX.getUnits());
				Axis rangeY = device.getInfoY();
				PACKAGE.Log.trace("device {}/axis {} min: {}, max: {}, resolution: {}, unit: {}", device.getIndex(),
						ChannelType.Y.getName(), rangeY.getMin(), rangeY.getMax(), rangeY.getResolution(),
						rangeY.getUnits());
				for (Integer packetData : DataItemsMapping.keySet()) {
					if ((pktDataFlags & packetData) != 0) {
						for (ChannelType<?> key : DataItemsMapping.get(packetData)) {
							Axis range = InfoMapping.get(key).apply(device);
							if (range != null) {
								PACKAGE.Log.trace("device {}/axis {} min: {}, max: {}, resolution: {}, unit: {}",
										device.getIndex(), key.getName(), range.getMin(), range.getMax(),
										range.getResolution(), range.getUnits());
							}
						}
					}
				}
			}
		} catch (WintabException e) {
			PACKAGE.Log.severe(e.getMessage(), e);
		}
	}

	private Map<Context, WintabRepresentation> representations = new HashMap<>();

	private WindowHandle windowHandle;

	@Override
	public void activate(IArgs args) throws PenTabletException {
		Object argComponent = args.get(PenTabletInterface.ARG_COMPONENT);
		if (!(argComponent instanceof IComponent)) {
			throw new IllegalArgumentException("arg missing");
		}
		windowHandle = WindowHandle.createFromAddress(((IComponent) argComponent).getWin32WindowHandle());

		Device[] devices = Wintab.getDevices();
		if (devices.length == 0) {
			throw new PenTabletException("no Wintab tablets connected");
		}
		for (Device device : devices) {
			try {
				// The first failing device aborts activation; contexts already opened stay
				// registered until deactivate.
				openContext(device);
			} catch (WintabException e) {
				throw new PenTabletException(e);
			}
		}
	}

	/**
	 * Reduce the tablet hardware rect to the part that corresponds to the
	 * component window on its monitor.
	 * 
	 * Does not modify any of the parameters!
	 * 
	 * @param hardwareRect
	 *            The tablet hardware rect: starting from top-left corner and
	 *            moving right (positive X) moving down (positive Y)
	 * @param componentRect
	 *            The component window rect: starting from top-left corner and
	 *            moving right (positive X) moving down (positive Y), absolute
	 *            coordinates
	 * @param monitorRect
	 *            The currently covering monitor rect: starting from top-left
	 *            corner and moving right (positive X) moving down (positive Y),
	 *            absolute coordinates
	 * @return The covering hardware rect, starting from bottom-left corner and
	 *         moving up (positive Y) moving right (positive X)
	 */
	protected Rectangle computeRect(Rectangle hardwareRect, Rectangle componentRect, Rectangle monitorRect) {
		// Scales are tablet units per monitor pixel. Example: tablet 2000x1000 on a 1000x500
		// monitor at (0,0) gives 2 and 2; a window at (100,50) of 200x100 maps to (200, 700, 400,
		// 200).
		double scaleX = (double) hardwareRect.width / monitorRect.width;
		double scaleY = (double) hardwareRect.height / monitorRect.height;
		int rectX = (int) ((componentRect.x - monitorRect.x) * scaleX);
		// Flips Y: the distance from the window's bottom edge to the monitor's bottom edge becomes
		// the rectangle's origin, so Y grows upward.
		int rectY = (int) ((monitorRect.height - (componentRect.y - monitorRect.y + componentRect.height)) * scaleY);
		int rectW = (int) (componentRect.width * scaleX);
		int rectH = (int) (componentRect.height * scaleY);
		return new Rectangle(rectX, rectY, rectW, rectH);
	}

	/**
	 * Calculate an affine transform that adjusts input from the Active Area
	 * coordinates into absolute system coordinates.
	 * 
	 * Does not modify any of the parameters!
	 * 
	 * @param hardwareRect
	 *            The tablet hardware rect
	 * @param monitorRect
	 *            The monitor rect containing the associated window.
	 * @param screenRect
	 *            The complete display rect: the area containing ALL monitors.
	 * @return The transform.
	 */
	protected AffineTransform computeTransform(Rectangle hardwareRect, Rectangle monitorRect, Rectangle screenRect) {
		// Example: monitor (0,0,1000,500), screen (-1000,0,2000,500), tablet 2000x1000 give scale
		// 2 and 1 and offset X -1000, Y 0, so x' = 2x - 1000.
		double scaleX = (double) screenRect.width / monitorRect.width;
		double scaleY = (double) screenRect.height / monitorRect.height;
		double offsX = (screenRect.x - monitorRect.x) * ((double) hardwareRect.width / screenRect.width);
		double offsY = (monitorRect.y + monitorRect.height - (screenRect.y + screenRect.height))
				* ((double) hardwareRect.height / screenRect.height);
		return new AffineTransform(scaleX, 0d, 0d, scaleY, offsX, offsY);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected WintabRepresentation createRepresentation(Context context, Cursor cursor) {
		Set<ChannelData<?>> channelData = new HashSet<>();
		Rectangle rect = null;
		AffineTransform transform = null;
		try {
			Device device = context.getDevice();
			Axis rangeX = device.getInfoX();
			Axis rangeY = device.getInfoY();
			// Axis max is inclusive, hence the +1: min 0 and max 999 give width 1000.
			rect = new Rectangle((int) rangeX.getMin(), (int) rangeY.getMin(),
					(int) (rangeX.getMax() - rangeX.getMin() + 1), (int) (rangeY.getMax() - rangeY.getMin() + 1));
			if (device.isHardwareIntegrated()) {
				Rectangle hardwareRect = rect;
				Rectangle componentRect = Window.getWindowRect(windowHandle);
				Rectangle screenRect = getScreenRect();
				Rectangle monitorRect = getMonitorRect(windowHandle);
				rect = computeRect(hardwareRect, componentRect, monitorRect);
				transform = computeTransform(hardwareRect, monitorRect, screenRect);
			}
			// Declaring X and Y from rect makes the representation's cached rectangle equal rect,
			// so packets outside it are dropped.
			channelData.add(new ChannelData(ChannelType.X, rect.x, rect.x + rect.width, rangeX.getResolution(),
					UnitMapping.get(rangeX.getUnits())));
			channelData.add(new ChannelData(ChannelType.Y, rect.y, rect.y + rect.height, rangeY.getResolution(),
					UnitMapping.get(rangeY.getUnits())));
			for (Integer packetData : DataItemsMapping.keySet()) {
				// Channels come from the cursor of the first packet on this context.
				if (cursor.isDataItemSupported(packetData)) {
					for (ChannelType<?> key : DataItemsMapping.get(packetData)) {
						Axis range = InfoMapping.get(key).apply(device);
						if (range == null) {
							channelData.add(new ChannelData(key));
						} else {
							Unit<?> unit = UnitMapping.get(range.getUnits());
							ChannelData<?> data;
							// A unit is kept only when it is compatible with metres or with
							// degrees; any other unit becomes null.
							if (unit != null && unit.isCompatible(Units.METRE)) {
								data = new ChannelData(key, (int) range.getMin(), (int) range.getMax(),
										range.getResolution(), unit);
							} else if (unit != null && unit.isCompatible(OrientationChannel.DEGREE)) {
								data = new ChannelData(key, (int) range.getMin(), (int) range.getMax(),
										range.getResolution(), unit);
							} else {
								data = new ChannelData(key, (int) range.getMin(), (int) range.getMax(),
										range.getResolution(), null);
							}
							channelData.add(data);
						}
					}
				}
			}
		} catch (WintabException | WinerrorException e) {
			PACKAGE.Log.severe(e.getMessage(), e);
		}
		WintabRepresentation representation = new WintabRepresentation(channelData);
		if (transform != null) {
			representation.setTransform(transform);
		}
		representation.setAttribute(PenTabletInterface.ATTR_ACTIVE, true);
		CreatedEvent event = new CreatedEvent(this);
		event.setInstance(representation);
		handleEvent(event);
		return representation;
	}

	@Override
	public void deactivate() {
		// Closes a snapshot of the keys, then empties the map, so a later activate starts without
		// stale contexts.
		for (Context context : new HashSet<>(representations.keySet())) {
			context.close();
		}
		representations.clear();
		windowHandle = null;
	}

	@Override
	public boolean isEventBased() {
		return true;
	}

	@Override
	public boolean isPrivateWindowRequired() {
		return true;
	}

	protected void onPacket(Packet packet) {
		Context context = packet.getContext();
		// openContext stores null for each new context, and computeIfAbsent treats a null value as
		// absent, so the first packet builds the representation.
		WintabRepresentation representation = representations.computeIfAbsent(context,
				c -> createRepresentation(context, packet.getCursor()));
		representation.add(packet);
	}

	protected Context openContext(Device device) throws WintabException {
		// Output rectangle equals input rectangle, so packet coordinates stay in tablet units;
		// integrated devices also get the system option.
		Logcontext logcontext = device.getContextInfo();
		logcontext.setOutRect(logcontext.getInRect());
		if (device.isHardwareIntegrated()) {
			logcontext.setOptionSystem();
		}
		logcontext.setOptionMessages();
		logcontext.setPacketDefaults();
		Context context = logcontext.open(windowHandle);
		// The null placeholder lets deactivate and workaround see the context before any packet
		// arrives.
		representations.put(context, null);
		context.addListener(packet -> onPacket(packet));
		return context;
	}

	@Override
	public void workaround() {
		// Acts only on contexts of hardware-integrated devices; a device that cannot be queried is
		// skipped. The matches are collected into a set first because the loop body removes keys
		// and openContext adds them.
		representations.keySet().stream().filter(x -> {
			try {
				return x.getDevice().isHardwareIntegrated();
			} catch (WintabException e) {
				return false;
			}
		}).collect(Collectors.toSet()).forEach(x -> {
			x.close();
			WintabRepresentation representation = representations.get(x);
			// With no representation yet, the old context is dropped and a new one opened; if that
			// fails, the device has no context.
			if (representation == null) {
				representations.remove(x);
				try {
					openContext(x.getDevice());
				} catch (WintabException e) {
					// reopening failed, the context stays closed
				}
			} else {
				// A context that already has a representation stays in the map closed, and its
				// representation is marked inactive.
				representation.setAttribute(PenTabletInterface.ATTR_ACTIVE, false);
			}
		});
	}

}
