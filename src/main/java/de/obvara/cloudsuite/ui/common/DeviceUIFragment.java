/*
 * Lays out a page of a DeviceUI in a bordered BorderLayout: the subclass's center and, when
 * hasFooter is true, a right-aligned row of buttons. Pages find their control by walking up the
 * parent chain to the nearest DeviceUI, so a page outside one sees null, and its cancel and
 * message helpers then do nothing. It also offers a modal dialog that shows a principal's
 * certificate.
 */
package de.obvara.cloudsuite.ui.common;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.cloudsuite.ui.component.DeviceTreePanel;
import de.obvara.security.device.IPrincipal;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.ui.IUIComponent;
import de.obvara.tools.ui.UIComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.security.cert.X509Certificate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A page of a {@link DeviceUI}: a center and, if {@link #hasFooter()}, a
 * footer with buttons (by default "Cancel", which cancels the control).
 */
public abstract class DeviceUIFragment<C extends IDeviceControl> extends
		UIComponent {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	public DeviceUIFragment(IUIComponent parent) {
		super(parent);
	}

	/**
	 * Add the buttons of the footer; by default "Cancel".
	 */
	protected void addFooterButtons(JPanel footer) {
		// Subclasses that override this and call super keep Cancel after their own buttons.
		footer.add(createButton(Msg.getString("DeviceUIFragment.Cancel"),
				e -> onCancel()));
	}

	@Override
	protected Container basicCreateComponent(Container contentPanel) {
		JPanel result = new JPanel(new BorderLayout(SwingTools.getHGap(),
				SwingTools.getVGap()));
		// Empty border with the standard gaps: vertical for top and bottom, horizontal for the
		// sides.
		result.setBorder(BorderFactory.createEmptyBorder(SwingTools.getVGap(),
				SwingTools.getHGap(), SwingTools.getVGap(), SwingTools.getHGap()));
		JComponent center = createCenter(result);
		// A null center leaves the middle empty instead of failing.
		if (center != null) {
			result.add(center, BorderLayout.CENTER);
		}
		if (hasFooter()) {
			JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT,
					SwingTools.getHGap(), 0));
			addFooterButtons(footer);
			result.add(footer, BorderLayout.SOUTH);
		}
		return result;
	}

	protected JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * The main part of the page, placed in <code>contentPanel</code>.
	 */
	protected abstract JComponent createCenter(Container contentPanel);

	protected DeviceTreePanel createDeviceTreePanel(Container contentPanel) {
		return new DeviceTreePanel();
	}

	/**
	 * The message of the control, or null.
	 */
	protected String getControlMessage() {
		C value = getValue();
		return value == null ? null : value.getMessage();
	}

	/**
	 * The control of the {@link DeviceUI} above, or null.
	 */
	@SuppressWarnings("unchecked")
	public C getValue() {
		// Starts at the parent, not at this page, and stops at the first DeviceUI found; the cast
		// is unchecked, so a DeviceUI holding another control kind shows up only where the value
		// is used.
		for (IUIComponent p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof DeviceUI) {
				return ((DeviceUI<C>) p).getValue();
			}
		}
		return null;
	}

	protected boolean hasFooter() {
		return false;
	}

	/**
	 * Cancelling is left to the control, which ignores it once done.
	 */
	protected void onCancel() {
		C value = getValue();
		if (value != null) {
			value.cancel();
		}
	}

	/**
	 * Show subject, issuer, serial number and validity of the certificate of
	 * <code>principal</code> in a modal dialog.
	 */
	protected void openCertificateDetail(Component parent, IPrincipal principal) {
		// The principal must have a certificate; a null principal or certificate throws before any
		// dialog opens.
		X509Certificate certificate = principal.getCertificate();
		JPanel panel = new JPanel(new GridBagLayout());
		Insets insets = new Insets(0, 0, SwingTools.getVGap() / 2, SwingTools
				.getHGap());
		// Each row pairs a message key with its value; the serial number is shown in hexadecimal,
		// so 255 appears as "ff".
		String[][] rows = {
				{ "DeviceUIFragment.Subject",
						certificate.getSubjectX500Principal().getName() },
				{ "DeviceUIFragment.Issuer",
						certificate.getIssuerX500Principal().getName() },
				{ "DeviceUIFragment.SerialNumber",
						certificate.getSerialNumber().toString(16) },
				{ "DeviceUIFragment.NotBefore",
						String.valueOf(certificate.getNotBefore()) },
				{ "DeviceUIFragment.NotAfter",
						String.valueOf(certificate.getNotAfter()) } };
		for (int i = 0; i < rows.length; i++) {
			// Column 0 holds the label and column 1 the value, which alone takes the extra width.
			panel.add(new JLabel(Msg.getString(rows[i][0])),
					new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							insets, 0, 0));
			panel.add(new JLabel(rows[i][1]), new GridBagConstraints(1, i, 1, 1,
					1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, insets, 0, 0));
		}
		// The title message gets the principal's name as its argument; the call blocks until the
		// user closes the dialog.
		JOptionPane.showMessageDialog(parent, panel, Msg.getString(
				"DeviceUIFragment.CertificateTitle", principal.getName()),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
