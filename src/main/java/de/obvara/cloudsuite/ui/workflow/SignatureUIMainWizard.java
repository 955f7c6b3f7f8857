package de.obvara.cloudsuite.ui.workflow;

import de.obvara.cloudsuite.control.workflow.ISignatureControl;
import de.obvara.cloudsuite.ui.common.DeviceUIFragment;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.event.Event;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.ui.IUIComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The main page of the {@link SignatureUI}: captures the signature in a
 * {@link PenTabletServicePanel} and hands it to the control on "OK", which
 * refuses one without points. "Cancel" cancels the control.
 */
public class SignatureUIMainWizard<C extends ISignatureControl> extends
		DeviceUIFragment<C> {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private JLabel messageLabel;

	private PenTabletServicePanel panel;

	public SignatureUIMainWizard(IUIComponent parent) {
		super(parent);
	}

	@Override
	protected void addFooterButtons(JPanel footer) {
		footer.add(createButton(Msg.getString("SignatureUIMainWizard.OK"),
				e -> onOK()));
		super.addFooterButtons(footer);
	}

	@Override
	protected JComponent createCenter(Container contentPanel) {
		JPanel result = new JPanel(new BorderLayout(SwingTools.getHGap(),
				SwingTools.getVGap()));
		result.add(new JLabel(Msg.getString("SignatureUIMainWizard.Prompt")),
				BorderLayout.NORTH);
		panel = new PenTabletServicePanel();
		result.add(panel, BorderLayout.CENTER);
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		result.add(messageLabel, BorderLayout.SOUTH);
		return result;
	}

	/**
	 * The panel capturing the signature, or null before the component is
	 * created.
	 */
	public PenTabletServicePanel getPanel() {
		return panel;
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	protected void onOK() {
		C value = getValue();
		if (value == null || value.isDone() || panel == null) {
			return;
		}
		if (!value.onSignature(panel.getCurrentTimeSeries())) {
			PACKAGE.Log.info("signature refused");
		}
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		String message = getControlMessage();
		messageLabel.setText(message == null ? " " : message);
	}
}
