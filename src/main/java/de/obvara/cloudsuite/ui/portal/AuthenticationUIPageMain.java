/*
 * Builds the main authentication page: a device tree panel with two tools that act on principals.
 * One tool opens certificate details and the other hands the principal to the control's
 * onSelection. On each view update, while the control is not done, the panel receives the
 * control's device provider and, if the control also implements IExecutionDecorator, the control
 * as its execution decorator.
 */
package de.obvara.cloudsuite.ui.portal;

import de.obvara.cloudsuite.control.portal.IAuthenticationControl;
import de.obvara.cloudsuite.ui.common.DeviceUIFragment;
import de.obvara.cloudsuite.ui.component.DeviceArtifactToolAdapter;
import de.obvara.cloudsuite.ui.component.DeviceTreePanel;
import de.obvara.security.device.IPrincipal;
import de.obvara.tools.concurrent.IExecutionDecorator;
import de.obvara.tools.event.Event;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.ui.IUIComponent;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class AuthenticationUIPageMain extends
		DeviceUIFragment<IAuthenticationControl> {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private DeviceTreePanel cardTreePanel;

	public AuthenticationUIPageMain(IUIComponent parent) {
		super(parent);
	}

	@Override
	protected JComponent createCenter(Container contentPanel) {
		cardTreePanel = createDeviceTreePanel(contentPanel);
		// Both tools are registered for IPrincipal. The handlers below cast the event source to
		// IPrincipal, so any other source type throws ClassCastException.
		DeviceArtifactToolAdapter certificateDetailTool = new DeviceArtifactToolAdapter(
				Msg.getString("AuthenticationUIPageMain.ToolDetails"),
				IPrincipal.class) {

			@Override
			public void actionPerformed(ActionEvent e) {
				onCertificateDetails(e);
			}
		};
		cardTreePanel.addTool(certificateDetailTool);
		DeviceArtifactToolAdapter authenticateTool = new DeviceArtifactToolAdapter(
				Msg.getString("AuthenticationUIPageMain.ToolAuthenticate"),
				IPrincipal.class) {

			@Override
			public void actionPerformed(ActionEvent e) {
				onAuthenticate(e);
			}
		};
		cardTreePanel.addTool(authenticateTool);
		return cardTreePanel;
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	protected void onAuthenticate(ActionEvent e) {
		getValue().onSelection((IPrincipal) e.getSource());
	}

	protected void onCertificateDetails(ActionEvent e) {
		openCertificateDetail(getComponent(),
				(IPrincipal) e.getSource());
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		IAuthenticationControl value = getValue();
		if (value == null) {
			return;
		}
		if (value.isDone()) {
			// nothing to do, just wait
		} else {
			// cardTreePanel is only set once createCenter has run, so updates that arrive before
			// that change nothing here.
			if (cardTreePanel != null) {
				if (value instanceof IExecutionDecorator) {
					cardTreePanel.setExecutionDecorator((IExecutionDecorator) value);
				}
				cardTreePanel.setDeviceProvider(value.getDeviceProvider());
			}
		}
	}
}
