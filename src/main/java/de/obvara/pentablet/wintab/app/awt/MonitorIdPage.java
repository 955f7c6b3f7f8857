/*
 * Lets the user choose which monitor belongs to the convertible and derives a monitor id from that
 * choice. At construction, updateComponents enumerates the display monitors, storing each device
 * name and adding a numbered combo entry after a prompt entry; with a single monitor it makes the
 * selection itself. Whenever the page is shown, handleAncestorAdded puts a large number on each
 * screen, and those windows are disposed when the page is hidden again. Selecting an entry runs
 * handleAction, which sets monitorId and the page's completeness, and OK passes monitorId to the
 * ConvertibleMinder.
 */
package de.obvara.pentablet.wintab.app.awt;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winuser.DeviceContext;
import de.obvara.os.win.platformsdk.winuser.Monitor;
import de.obvara.os.win.platformsdk.winuser.MultipleDisplayMonitors;
import de.obvara.pentablet.wintab.ConvertibleMinder;
import de.obvara.tools.activity.RequestConfirmation;
import de.obvara.tools.message.CommonMessages;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class MonitorIdPage extends AbstractConvertibleConfiguratorPage {

	private JLabel guidanceLabel;

	private JComboBox<String> numberCombo;

	/**
	 * Device names in enumeration order; combo item k (k >= 1) refers to names.get(k - 1) because
	 * item 0 is the prompt.
	 */
	private List<String> names;

	/**
	 * Null until a monitor is chosen, and set back to null when the prompt is chosen again.
	 */
	private String monitorId;

	private AncestorListener ancestorListener = new AncestorListener() {
		@Override
		public void ancestorAdded(AncestorEvent event) {
			handleAncestorAdded();
		}

		@Override
		public void ancestorMoved(AncestorEvent event) {
		}

		@Override
		public void ancestorRemoved(AncestorEvent event) {
		}
	};

	public MonitorIdPage() {
		super();
		this.guidanceLabel = new JLabel();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(guidanceLabel, c);
		JPanel numberPanel = new JPanel();
		JLabel numberLabel = new JLabel();
		numberLabel
				.setText(PACKAGE.Msg.getString("MonitorIdPage.numberLabel.text")); //$NON-NLS-1$
		numberPanel.add(numberLabel);
		numberCombo = new JComboBox<>();
		// Widens the combo to at least the label's preferred width while keeping the combo's own
		// height.
		Dimension prefSize = numberCombo.getPreferredSize();
		numberCombo.setPreferredSize(new Dimension(Math.max(prefSize.width,
				numberLabel.getPreferredSize().width), prefSize.height));
		numberCombo.addActionListener(e -> handleAction());
		numberPanel.add(numberCombo);
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.insets = new Insets(20, 0, 0, 0);
		c.weightx = 1;
		add(numberPanel, c);
		addAncestorListener(ancestorListener);
		// The combo is filled only here, once, when the page is built; monitors attached later do
		// not appear.
		updateComponents();
	}

	@Override
	public void configureConvertibleMinder(ConvertibleMinder convertibleMinder) {
		convertibleMinder.setMonitorId(monitorId);
	}

	protected void handleAction() {
		int itemIndex = numberCombo.getSelectedIndex();
		// Item 0 is the prompt, so nothing is chosen and OK must stay disabled.
		if (itemIndex == 0) {
			monitorId = null;
			setComplete(false);
		} else {
			try {
				// Example: item 2 maps to names.get(1); the first display device of that monitor
				// is queried, and characters 8 to 14 of its device id become the monitor id. If
				// the query fails, monitorId and completeness keep their previous values and an
				// error is shown.
				monitorId = DeviceContext
						.enumDisplayDevices(names.get(itemIndex - 1), 0)
						.getDeviceId().substring(8, 15);
				setComplete(true);
			} catch (WinerrorException e1) {
				PACKAGE.Log.severe(e1.getMessage(), e1);
				RequestConfirmation.requestAcknowledge(null,
						CommonMessages.ErrorTitle, PACKAGE.Msg
								.getMessage("MonitorIdPage.errorDetectingMonitors"), //$NON-NLS-1$
						30);
			}
		}
	}

	protected void handleAncestorAdded() {
		GraphicsEnvironment gEnv = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		final GraphicsDevice[] gDevs = gEnv.getScreenDevices();
		// One window per screen device, labelled 1 to n in the order the graphics environment
		// returns the screens.
		for (int i = 0; i < gDevs.length; i++) {
			GraphicsDevice gDev = gDevs[i];
			GraphicsConfiguration gDevConfig = gDev.getDefaultConfiguration();
			final JFrame frame = new JFrame(gDevConfig);
			frame.setAlwaysOnTop(true);
			frame.setType(Window.Type.UTILITY);
			frame.setUndecorated(true);
			JLabel label = new JLabel();
			label.setBorder(BorderFactory.createEmptyBorder(20, 80, 20, 80));
			Font font = label.getFont();
			// Ten times the label's default font size; for example, a 12-point font becomes 120
			// points.
			label.setFont(new Font(font.getFamily(), font.getStyle(),
					font.getSize() * 10));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			label.setText(String.valueOf(i + 1));
			frame.add(label);
			// Each window disposes itself, and its listener goes, when this page is hidden or
			// removed, such as when the wizard switches to another card or closes.
			addAncestorListener(new AncestorListener() {
				@Override
				public void ancestorAdded(AncestorEvent event) {
				}

				@Override
				public void ancestorMoved(AncestorEvent event) {
				}

				@Override
				public void ancestorRemoved(AncestorEvent event) {
					frame.dispose();
					removeAncestorListener(this);
				}
			});
			frame.pack();
			Rectangle bounds = gDevConfig.getBounds();
			// Places the window 20 pixels in from the top-left corner of its screen's bounds; a
			// screen at x=1920, y=0 gets the window at 1940, 20.
			frame.setLocation(bounds.x + 20, bounds.y + 20);
			frame.setVisible(true);
		}
	}

	protected void updateComponents() {
		numberCombo.removeAllItems();
		numberCombo.addItem(PACKAGE.Msg
				.getString("MonitorIdPage.numberCombo.initialSelection")); //$NON-NLS-1$
		names = new ArrayList<String>();
		MultipleDisplayMonitors.MonitorenumprocAdapter monitorEnumProc = new MultipleDisplayMonitors.MonitorenumprocAdapter() {
			// The entry text is the item count before adding, so the first monitor becomes "1" and
			// the second "2", which equals its names index plus one.
			public boolean invoke(Monitor monitor) {
				try {
					names.add(monitor.getInfo().getDevice());
					numberCombo.addItem(String.valueOf(numberCombo
							.getItemCount()));
					return true;
				} catch (WinerrorException e1) {
					PACKAGE.Log.severe(e1.getMessage(), e1);
					RequestConfirmation
							.requestAcknowledge(null,
									CommonMessages.ErrorTitle,
									PACKAGE.Msg
											.getMessage("MonitorIdPage.errorDetectingMonitors"), //$NON-NLS-1$
									30);
					// Returning false stops the enumeration after an error, so the monitors found
					// up to that point remain.
					return false;
				}
			}
		};
		try {
			MultipleDisplayMonitors.enumDisplayMonitors(monitorEnumProc);
		} catch (WinerrorException e1) {
			PACKAGE.Log.severe(e1.getMessage(), e1);
			RequestConfirmation.requestAcknowledge(null,
					CommonMessages.ErrorTitle, PACKAGE.Msg
							.getMessage("MonitorIdPage.errorDetectingMonitors"), //$NON-NLS-1$
					30);
		}
		// With exactly one monitor, selecting item 1 fires the combo's action listener, so
		// handleAction derives monitorId without user input; the disabled combo prevents switching
		// back to the prompt.
		if (names.size() == 1) {
			guidanceLabel
					.setText(PACKAGE.Msg
							.getString("MonitorIdPage.guidanceLabel.textSingle")); //$NON-NLS-1$
			numberCombo.setEnabled(false);
			numberCombo.setSelectedIndex(1);
			setComplete(true);
		} else {
			// With several monitors the user must pick an entry; with none, only the prompt
			// exists, so the page cannot become complete.
			guidanceLabel
					.setText(PACKAGE.Msg
							.getString("MonitorIdPage.guidanceLabel.textMultiple")); //$NON-NLS-1$
			numberCombo.setEnabled(true);
		}
	}

}
