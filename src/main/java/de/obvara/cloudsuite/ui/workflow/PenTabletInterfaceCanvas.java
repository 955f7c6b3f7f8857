/*
 * Draws pen tablet signature input onto an AWT canvas. When the canvas becomes displayable, its
 * interfaces are activated on it, and event-based ones report each new representation. Each
 * representation gets a DrawHandler with an off-screen image that receives every new sample point.
 * The canvas paints the image of whichever representation last received a point and fires a
 * property change when that switches. Moving or resizing the root window rebuilds every image, and
 * losing displayability deactivates the interfaces.
 */
package de.obvara.cloudsuite.ui.workflow;

import de.obvara.app.activity.awt.AWTComponent;
import de.obvara.pentablet.iface.PenTabletException;
import de.obvara.pentablet.iface.PenTabletInterface;
import de.obvara.pentablet.iface.PenTabletRepresentation;
import de.obvara.pentablet.timeseries.SamplePoint;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.functor.Args;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class PenTabletInterfaceCanvas extends Canvas {

	public static final String PROP_REPRESENTATION = "representation";

	/**
	 * An inactive cursor displayed whenever the current sampled signature has
	 * been sampled with an inactive pen
	 */
	private static final String CRSR_INACTIVE = "PenTabletInterfaceCanvas.InactiveCursor";
	private static final Cursor InactiveCursor;
	static {
		// The cursor image uses the platform's preferred size near 16 by 16 and shows a red cross
		// with its hotspot in the centre. For example, at 32 by 32 the lines run from (2,2) to
		// (30,30) and from (2,30) to (30,2), with the hotspot at (16,16).
		Dimension bestCursorSize = Toolkit.getDefaultToolkit().getBestCursorSize(
				16, 16);
		BufferedImage inactiveCursorImage = new BufferedImage(bestCursorSize.width,
				bestCursorSize.height, BufferedImage.TYPE_INT_ARGB);
		// Create the actual cursor
		Graphics2D g = inactiveCursorImage.createGraphics();
		g.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setColor(Color.RED);
		g.drawLine(2, 2, bestCursorSize.width - 2, bestCursorSize.height - 2);
		g.drawLine(2, bestCursorSize.height - 2, bestCursorSize.width - 2, 2);
		// Set the custom cursor
		InactiveCursor = Toolkit.getDefaultToolkit().createCustomCursor(
				inactiveCursorImage,
				new Point(bestCursorSize.width / 2, bestCursorSize.height / 2),
				CRSR_INACTIVE);
	}

	private static final long serialVersionUID = 1L;

	/**
	 * This listener is attached to the root window, not the canvas, while the canvas is
	 * displayable, so window moves and resizes rescale every handler.
	 */
	private ComponentListener componentListener = new ComponentAdapter() {

		@Override
		public void componentMoved(ComponentEvent e) {
			onMoved(e);
		}

		@Override
		public void componentResized(ComponentEvent e) {
			onResized(e);
		}
	};

	private PenTabletRepresentation currentRepresentation;

	private Map<PenTabletRepresentation, DrawHandler> drawHandlers = new HashMap<>();

	private HierarchyListener hierarchyListener = event -> onHierarchyChanged(event);

	private Set<PenTabletInterface> penTabletInterfaces = new HashSet<>();

	private INotificationListener<CreatedEvent> representationCreatedListener = event -> onRepresentationCreated(event);

	private INotificationListener<CreatedEvent> samplePointCreatedListener = event -> onSamplePointCreated(event);

	public PenTabletInterfaceCanvas() {
		super();
		addHierarchyListener(hierarchyListener);
	}

	public PenTabletInterfaceCanvas(PenTabletInterface pti) {
		this();
		addInterface(pti);
	}

	protected void addInterface(PenTabletInterface pti) {
		penTabletInterfaces.add(pti);
	}

	protected void onHierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0L) {
			// no relevant change
			return;
		}
		if (isDisplayable()) {
			SwingUtilities.getRoot(PenTabletInterfaceCanvas.this)
					.addComponentListener(componentListener);
			// Every interface is activated with the canvas wrapped as an AWTComponent under the
			// name component. A failed activation is logged, and the remaining interfaces are
			// still activated.
			Args options = Args.createNamed("component", //$NON-NLS-1$
					new AWTComponent(PenTabletInterfaceCanvas.this));
			penTabletInterfaces.stream().forEach(pti -> {
				if (pti.isEventBased()) {
					pti.addNotificationListener(CreatedEvent.ID,
							representationCreatedListener);
				}
				try {
					pti.activate(options);
				} catch (PenTabletException ex) {
					PACKAGE.Log.severe(ex.getMessage(), ex);
				}
			});
		} else {
			SwingUtilities.getRoot(PenTabletInterfaceCanvas.this)
					.removeComponentListener(componentListener);
			// Listeners are detached before the interfaces are deactivated, and then each
			// handler's graphics context is released; the handlers themselves stay in the map.
			penTabletInterfaces.stream().forEach(pti -> pti.removeNotificationListener(
					CreatedEvent.ID, representationCreatedListener));
			penTabletInterfaces.stream().forEach(pti -> pti.deactivate());
			drawHandlers.values().stream().forEach(handler -> handler.dispose());
		}
	}

	protected void onMoved(ComponentEvent e) {
		// Calls each interface's workaround hook, then re-lays out every handler against the
		// current canvas size and refreshes the cursor; onResized does the same.
		penTabletInterfaces.forEach(pti -> pti.workaround());
		drawHandlers.keySet().stream()
				.forEach(representation -> drawHandlers.get(representation).onMoved());
		updateCursor();
	}

	protected void onRepresentationCreated(CreatedEvent event) {
		PenTabletRepresentation representation = (PenTabletRepresentation) event
				.getInstance();
		// Creating the handler at once scales and draws any samples the representation already
		// holds. Only then is the sample listener added, so later points arrive through
		// onSamplePointCreated.
		DrawHandler drawHandler = new DrawHandler(representation);
		drawHandlers.put(representation, drawHandler);
		representation.addNotificationListener(CreatedEvent.ID,
				samplePointCreatedListener);
	}

	protected void onResized(ComponentEvent e) {
		penTabletInterfaces.forEach(pti -> pti.workaround());
		drawHandlers.keySet().stream()
				.forEach(representation -> drawHandlers.get(representation).onResized());
		updateCursor();
	}

	protected void onSamplePointCreated(CreatedEvent event) {
		PenTabletRepresentation representation = (PenTabletRepresentation) event
				.getSource();
		SamplePoint samplePoint = (SamplePoint) event.getInstance();
		// The event source is the point's representation, which must already have a handler from
		// its created event.
		drawHandlers.get(representation).draw(samplePoint.getX(), samplePoint.getY(),
				samplePoint.getF());
		// The first point from another representation makes it current. The whole canvas is
		// repainted with its image, the cursor follows its active attribute, and listeners get the
		// old and new value.
		if (representation != currentRepresentation) {
			// we have a new current signature window
			repaint();
			Object oldValue = currentRepresentation;
			currentRepresentation = representation;
			updateCursor();
			firePropertyChange(PROP_REPRESENTATION, oldValue, currentRepresentation);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (currentRepresentation == null) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
		} else {
			g.drawImage(drawHandlers.get(currentRepresentation).getImage(), 0, 0,
					null);
		}
	}

	protected void updateCursor() {
		// The red cross shows only when a current representation exists and its active attribute
		// is not the Boolean.TRUE instance, compared by reference.
		if (currentRepresentation == null
				|| currentRepresentation.getAttribute(PenTabletInterface.ATTR_ACTIVE) == Boolean.TRUE) {
			setCursor(Cursor.getDefaultCursor());
		} else {
			setCursor(InactiveCursor);
		}
	}

	/**
	 * Holds one representation's rendering: a grey image of canvas size with a centred white area
	 * of the sensor's aspect ratio, drawn in black. The last mapped point and the pen-down flag
	 * let successive samples join into lines.
	 */
	private class DrawHandler {

		protected int drawHeight;

		private boolean drawing;

		protected int drawWidth;

		private Graphics2D graphics;

		private BufferedImage image;

		protected int offsetX;

		protected int offsetY;

		private PenTabletRepresentation representation;

		protected double scaleX;

		protected double scaleY;

		protected Rectangle sensorRect;

		private int x;

		private int y;

		public DrawHandler(PenTabletRepresentation representation) {
			super();
			this.representation = representation;
			this.sensorRect = representation.getRect();
			init();
			redraw();
		}

		public void dispose() {
			graphics.dispose();
		}

		public void draw(double sx, double sy, double sf) {
			int[] p = transform(sx, sy);
			// A line joins only two consecutive samples with positive pressure. A zero-pressure
			// sample lifts the pen, and the next positive one only sets a start point. For
			// example, pressures 0, 5, 7, 0, 3 draw a single segment, from the second point to the
			// third.
			if (drawing) {
				if (sf > 0) {
					graphics.drawLine(x, y, p[0], p[1]);
					repaint(Math.min(x, p[0]) - 1, Math.min(y, p[1]) - 1,
							Math.abs(p[0] - x) + 2, Math.abs(p[1] - y) + 2);
				} else {
					drawing = false;
				}
			} else {
				if (sf > 0) {
					drawing = true;
				}
			}
			x = p[0];
			y = p[1];
		}

		public BufferedImage getImage() {
			return image;
		}

		protected void init() {
			drawing = false;
			// The smaller of the two axis scales is used for both, so the whole sensor fits
			// without distortion. For example, a 400 by 300 canvas and a 1000 by 500 sensor give
			// scales 0.4 and 0.6. With 0.4 the area is 400 by 200, at offset (0, 50).
			scaleX = ((double) PenTabletInterfaceCanvas.this.getWidth())
					/ sensorRect.width;
			scaleY = ((double) PenTabletInterfaceCanvas.this.getHeight())
					/ sensorRect.height;
			scaleX = scaleY = Math.min(scaleX, scaleY);
			drawWidth = (int) (sensorRect.width * scaleX);
			drawHeight = (int) (sensorRect.height * scaleY);
			offsetX = (PenTabletInterfaceCanvas.this.getWidth() - drawWidth) / 2;
			offsetY = (PenTabletInterfaceCanvas.this.getHeight() - drawHeight) / 2;
		}

		protected void onMoved() {
			init();
			redraw();
		}

		protected void onResized() {
			init();
			redraw();
		}

		protected void redraw() {
			if (graphics != null) {
				graphics.dispose();
			}
			image = new BufferedImage(PenTabletInterfaceCanvas.this.getWidth(),
					PenTabletInterfaceCanvas.this.getHeight(),
					BufferedImage.TYPE_BYTE_GRAY);
			graphics = image.createGraphics();
			graphics.setColor(Color.LIGHT_GRAY);
			graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
			graphics.setColor(Color.WHITE);
			graphics.fillRect((PenTabletInterfaceCanvas.this.getWidth() - drawWidth) / 2,
					(PenTabletInterfaceCanvas.this.getHeight() - drawHeight) / 2,
					drawWidth, drawHeight);
			graphics.setColor(Color.BLACK);
			graphics.setStroke(new BasicStroke(2));
			for (int i = 0; i < representation.size(); i++) {
				draw(representation.getX(i), representation.getY(i),
						representation.getF(i));
			}
			repaint();
		}

		protected int[] transform(double sx, double sy) {
			int[] result = new int[2];
			result[0] = (int) ((sx - sensorRect.x) * scaleX + offsetX);
			// The y axis is flipped, so higher sensor y appears higher on screen. For example,
			// with sensor y 0, height 500, scale 0.4 and offset 50, sensor y 500 maps to pixel 50
			// and y 0 maps to pixel 250.
			result[1] = (int) ((sensorRect.height - (sy - sensorRect.y)) * scaleY + offsetY);
			return result;
		}
	}
}
