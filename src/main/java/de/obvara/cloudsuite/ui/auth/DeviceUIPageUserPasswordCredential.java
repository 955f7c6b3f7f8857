/*
 * Builds a credential page of a DeviceUI: a prompt, an optional user name field, a password field
 * and a red message line, with OK ahead of the inherited Cancel. OK reads the fields, refuses an
 * incomplete entry locally and otherwise hands the credential to the control. The label shows the
 * control's message on every update. Subclasses drop the user name through isUserNameRequired.
 */
package de.obvara.cloudsuite.ui.auth;

import de.obvara.cloudsuite.control.common.ICredentialControl;
import de.obvara.cloudsuite.ui.common.DeviceUIFragment;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.authenticate.ICredential;
import de.obvara.tools.authenticate.UserPasswordCredential;
import de.obvara.tools.event.Event;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.ui.IUIComponent;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for user name and password and hands them to the control; an empty
 * entry is refused.
 */
public class DeviceUIPageUserPasswordCredential<C extends ICredentialControl>
		extends DeviceUIFragment<C> {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private JLabel messageLabel;

	private JPasswordField passwordField;

	private JTextField userNameField;

	public DeviceUIPageUserPasswordCredential(IUIComponent parent) {
		super(parent);
	}

	@Override
	protected void addFooterButtons(JPanel footer) {
		// OK is added before the inherited buttons, so it sits left of Cancel in the right-aligned
		// footer.
		footer.add(createButton(Msg.getString("DeviceUIPageCredential.OK"),
				e -> onOK()));
		super.addFooterButtons(footer);
	}

	@Override
	protected JComponent createCenter(Container contentPanel) {
		JPanel result = new JPanel(new GridBagLayout());
		Insets insets = new Insets(0, 0, SwingTools.getVGap(), SwingTools
				.getHGap());
		int row = 0;
		// The prompt and the message line span both columns; each field row puts its label in
		// column 0 and its field in column 1.
		result.add(new JLabel(getPrompt()), new GridBagConstraints(0, row++, 2,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				insets, 0, 0));
		if (isUserNameRequired()) {
			userNameField = new JTextField(20);
			// Enter in the user name field moves focus to the password field, which is created
			// just below, before any event can fire.
			userNameField.addActionListener(e -> passwordField.requestFocusInWindow());
			addRow(result, row++, Msg.getString("DeviceUIPageCredential.UserName"),
					userNameField, insets);
		}
		passwordField = new JPasswordField(20);
		// Enter in the password field submits the entry the same way as OK.
		passwordField.addActionListener(e -> onOK());
		addRow(result, row++, Msg.getString("DeviceUIPageCredential.Password"),
				passwordField, insets);
		// Starts as a single space rather than empty text, so the row keeps its height before any
		// message.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		result.add(messageLabel, new GridBagConstraints(0, row++, 2, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0,
				0));
		return result;
	}

	private void addRow(JPanel panel, int row, String label,
			JComponent field, Insets insets) {
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0,
				0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0,
				0));
	}

	/**
	 * The credential from the entry, or null if the entry is incomplete.
	 */
	protected ICredential createCredential(String userName, char[] password) {
		// The password is checked first. A user name is demanded only when isUserNameRequired is
		// true, and only then must it be non-null, since the field exists only then.
		if (password.length == 0) {
			return null;
		}
		if (isUserNameRequired() && userName.trim().isEmpty()) {
			return null;
		}
		return new UserPasswordCredential(userName == null ? null : userName
				.trim(), password);
	}

	protected String getPrompt() {
		return Msg.getString("DeviceUIPageUserPasswordCredential.Prompt");
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	protected boolean isUserNameRequired() {
		return true;
	}

	/**
	 * Does nothing without a control or once it has ended; otherwise the password field is cleared
	 * before the hand-over, whatever the control answers.
	 */
	protected void onOK() {
		C value = getValue();
		if (value == null || value.isDone()) {
			return;
		}
		String userName = userNameField == null ? null : userNameField.getText();
		char[] password = passwordField.getPassword();
		ICredential credential = createCredential(userName, password);
		if (credential == null) {
			messageLabel.setText(Msg.getString("DeviceUIPageCredential.Empty"));
			return;
		}
		passwordField.setText("");
		// On refusal the password copy is blanked and focus returns to the password field for
		// another try.
		if (!value.onCredential(credential)) {
			Arrays.fill(password, '\0');
			passwordField.requestFocusInWindow();
		}
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		String message = getControlMessage();
		// A null message becomes a space, keeping the label's height.
		messageLabel.setText(message == null ? " " : message);
	}
}
