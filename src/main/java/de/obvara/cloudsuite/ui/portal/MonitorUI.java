/*
 * Shows the monitor control's state as a coloured label filling the panel: green when a monitor is
 * found, yellow while searching, and red when lost or for any other value, including null.
 */
package de.obvara.cloudsuite.ui.portal;

import de.obvara.cloudsuite.control.portal.IMonitorControl;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.tools.event.Event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MonitorUI extends DeviceUI<IMonitorControl> {

	private JLabel label;

	public MonitorUI() {
		super(null);
	}

	@Override
	protected Container basicCreateComponent(Container contentPanel) {
		JPanel result = new JPanel();
		result.setBackground(contentPanel.getBackground());
		result.setLayout(new BorderLayout());
		label = new JLabel();
		label.setBackground(contentPanel.getBackground());
		result.add(label);
		return result;
	}

	@Override
	protected void updateView(Event event) {
		super.updateView(event);
		// label is created in basicCreateComponent; an update without a control leaves the last
		// colour in place.
		if (getValue() == null) {
			return;
		}
		String monitorState = getValue().getMonitorState();
		// A JLabel is transparent by default, so its background colour only shows once it is
		// opaque.
		label.setOpaque(true);
		if (IMonitorControl.MONITOR_FOUND.equals(monitorState)) {
			label.setBackground(Color.GREEN);
		} else if (IMonitorControl.MONITOR_SEARCH.equals(monitorState)) {
			label.setBackground(Color.YELLOW);
		} else if (IMonitorControl.MONITOR_LOST.equals(monitorState)) {
			label.setBackground(Color.RED);
		} else {
			label.setBackground(Color.RED);
		}
	}
}
