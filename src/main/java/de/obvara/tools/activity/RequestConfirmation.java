package de.obvara.tools.activity;

import de.obvara.tools.message.IMessage;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Asks the user to confirm or acknowledge a message.
 */
public class RequestConfirmation {

	/**
	 * Show <code>message</code> until the user acknowledges it or
	 * <code>timeout</code> seconds have passed. The context is the activity or
	 * component the request comes from, if any.
	 */
	public static void requestAcknowledge(Object context, IMessage title,
			IMessage message, int timeout) {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		JOptionPane pane = new JOptionPane(message.getString(),
				JOptionPane.INFORMATION_MESSAGE);
		JDialog dialog = pane.createDialog(title.getString());
		Timer timer = new Timer(timeout * 1000, e -> dialog.dispose());
		timer.setRepeats(false);
		timer.start();
		dialog.setVisible(true);
		timer.stop();
		dialog.dispose();
	}
}
