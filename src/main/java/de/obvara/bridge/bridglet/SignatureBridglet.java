/*
 * A Bridglet that captures a handwritten signature. Its control is built straight from the
 * bridglet's arguments and shown through the signature UI. It logs a captured signature as its
 * point count and bounds, and it asks for a larger minimum dialog than the base.
 */
package de.obvara.bridge.bridglet;

import de.obvara.cloudsuite.control.workflow.ISignatureControl;
import de.obvara.cloudsuite.control.workflow.SignatureControl;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.cloudsuite.ui.workflow.SignatureUI;
import de.obvara.pentablet.timeseries.SignatureTimeSeries;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.functor.IArgs;

import java.awt.Dimension;

/**
 * Captures a handwritten signature; arguments "auth", "user" and "password"
 * as for {@link SignatureControl}.
 */
public class SignatureBridglet extends Bridglet<ISignatureControl> {

	public SignatureBridglet(IArgs args) {
		super(args);
	}

	@Override
	protected ISignatureControl createControl() {
		return new SignatureControl(getArgs());
	}

	@Override
	protected DeviceUI<ISignatureControl> createUI() {
		return new SignatureUI();
	}

	@Override
	protected String describe(Object result) {
		if (result instanceof SignatureTimeSeries) {
			SignatureTimeSeries series = (SignatureTimeSeries) result;
			return "signature of " + series.size() + " points within "
					+ series.getBounds();
		}
		return super.describe(result);
	}

	@Override
	protected Dimension getMinimumDialogSize() {
		// Larger than the base's 400 by 300; both sizes are in pixels scaled through SwingTools.
		return new Dimension(SwingTools.getScaledPixels(600), SwingTools
				.getScaledPixels(400));
	}
}
