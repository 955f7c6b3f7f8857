/*
 * Shows a centered wait text over an indeterminate progress bar, with no footer because hasFooter
 * stays false, so the page offers no Cancel.
 */
package de.obvara.cloudsuite.ui.common;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.tools.ui.IUIComponent;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * A "please wait" page.
 */
public class DeviceUIPageSplash<C extends IDeviceControl> extends
		DeviceUIFragment<C> {

	public DeviceUIPageSplash(IUIComponent parent) {
		super(parent);
	}

	@Override
	protected JComponent createCenter(Container contentPanel) {
		JPanel result = new JPanel(new BorderLayout());
		result.add(new JLabel(PACKAGE.Messages.getString(
				"DeviceUIPageSplash.Wait"), SwingConstants.CENTER),
				BorderLayout.CENTER);
		JProgressBar progress = new JProgressBar();
		// Indeterminate because the page knows no amount of progress; the bar only animates.
		progress.setIndeterminate(true);
		result.add(progress, BorderLayout.SOUTH);
		return result;
	}
}
