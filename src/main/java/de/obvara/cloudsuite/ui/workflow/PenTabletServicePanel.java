/*
 * Places every enabled pen tablet interface that ServiceLoader finds into a card layout. An
 * interface that needs a private window gets its own canvas, and all the others share one canvas.
 * Each canvas reports its current representation through a property change, which shows that
 * canvas's card and stores the representation for getCurrentTimeSeries.
 */
package de.obvara.cloudsuite.ui.workflow;

import de.obvara.pentablet.iface.PenTabletInterface;
import de.obvara.pentablet.timeseries.Representation;
import de.obvara.pentablet.timeseries.SignatureTimeSeries;

import java.awt.Canvas;
import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ServiceLoader;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PenTabletServicePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private CardLayout cardLayout;

	private PropertyChangeListener changedListener = event -> onRepresentationChanged(event);

	private Representation currentRepresentation;

	public PenTabletServicePanel() {
		super();
		cardLayout = new CardLayout();
		setLayout(cardLayout);
		ServiceLoader<PenTabletInterface> loader = ServiceLoader
				.load(PenTabletInterface.class);
		PenTabletInterfaceCanvas canvas = null;
		for (PenTabletInterface pti : loader) {
			if (!pti.isEnabled()) {
				continue;
			}
			Canvas content = null;
			if (pti.isPrivateWindowRequired()) {
				content = new PenTabletInterfaceCanvas(pti);
				content.addPropertyChangeListener(
						PenTabletInterfaceCanvas.PROP_REPRESENTATION, changedListener);
			} else {
				if (canvas == null) {
					canvas = new PenTabletInterfaceCanvas();
					canvas.addPropertyChangeListener(
							PenTabletInterfaceCanvas.PROP_REPRESENTATION, changedListener);
				}
				canvas.addInterface(pti);

				content = canvas;
			}
			// Cards are named by the canvas's toString, and onRepresentationChanged uses the same
			// string to show the card.
			add(content, content.toString());
		}
		if (getComponentCount() == 0) {
			add(new JLabel("no pen tablet interfaces"));
		}
	}

	public SignatureTimeSeries getCurrentTimeSeries() {
		// TODO multiple signatures!
		return new SignatureTimeSeries(Arrays.asList(currentRepresentation));
	}

	protected void onRepresentationChanged(PropertyChangeEvent event) {
		currentRepresentation = (Representation) event.getNewValue();
		cardLayout.show(PenTabletServicePanel.this, event.getSource().toString());
	}
}
