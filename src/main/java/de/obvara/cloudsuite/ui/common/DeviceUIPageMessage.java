/*
 * Shows the control's message in a read-only, word-wrapped text area, with a single Close button
 * that replaces the inherited Cancel.
 */
package de.obvara.cloudsuite.ui.common;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.tools.event.Event;
import de.obvara.tools.ui.IUIComponent;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the message of the control, for example why it failed; "Close"
 * closes the window.
 */
public class DeviceUIPageMessage<C extends IDeviceControl> extends
		DeviceUIFragment<C> {

	private JTextArea text;

	public DeviceUIPageMessage(IUIComponent parent) {
		super(parent);
	}

	@Override
	protected void addFooterButtons(JPanel footer) {
		// There is no call to super, so this page has no Cancel; Close disposes the window that
		// holds the footer.
		footer.add(createButton(PACKAGE.Messages.getString(
				"DeviceUIPageMessage.Close"), e -> SwingUtilities
				.getWindowAncestor(footer).dispose()));
	}

	@Override
	protected JComponent createCenter(Container contentPanel) {
		text = new JTextArea(5, 40);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		return new JScrollPane(text);
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		String message = getControlMessage();
		// A null message clears the text; this needs createCenter to have run first, as that is
		// where text is set.
		text.setText(message == null ? "" : message);
	}
}
