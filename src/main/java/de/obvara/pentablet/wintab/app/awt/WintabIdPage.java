/*
 * Detects which Wintab id the convertible uses each time the page is shown, and reports progress
 * in an enlarged status label. Detection goes through a ConvertibleMinder looked up from the bean
 * container. The result is kept in wintabId and passed to the minder given to
 * configureConvertibleMinder when OK is pressed.
 */
package de.obvara.pentablet.wintab.app.awt;

import de.obvara.pentablet.wintab.ConvertibleMinder;
import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.ui.Toolkit;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class WintabIdPage extends AbstractConvertibleConfiguratorPage {

	private JLabel activeLabel;

	private ConvertibleMinder convertibleMinder = (ConvertibleMinder) BeanContainer
			.get().lookupBean("convertibleMinder", //$NON-NLS-1$
					ConvertibleMinder.class);

	private String wintabId;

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

	public WintabIdPage() {
		super();
		JLabel guidanceLabel = new JLabel();
		guidanceLabel
				.setText(PACKAGE.Msg.getString("WintabIdPage.guidanceLabel.text")); //$NON-NLS-1$
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(guidanceLabel, c);
		this.activeLabel = new JLabel();
		Font font = activeLabel.getFont();
		// The font is 1.5 times the default size, truncated to an int; for example, 13 points
		// become 19.
		activeLabel.setFont(new Font(font.getName(), font.getStyle(),
				(int) (font.getSize() * 1.5)));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.insets = new Insets(20, 0, 0, 0);
		c.weightx = 1;
		add(activeLabel, c);
		addAncestorListener(ancestorListener);
	}

	@Override
	public void configureConvertibleMinder(ConvertibleMinder convertibleMinder) {
		convertibleMinder.setWintabId(wintabId);
	}

	protected void handleAncestorAdded() {
		activeLabel.setForeground(Color.RED);
		activeLabel
				.setText(PACKAGE.Msg.getString("WintabIdPage.activeLabel.textActive")); //$NON-NLS-1$
		// Runs later through the toolkit, after the red status text is set. When detection
		// returns, the id is stored, the text turns dark green and the page becomes complete,
		// which makes the wizard re-evaluate its buttons.
		Toolkit.get().invokeLater(() -> {
			wintabId = convertibleMinder.detectWintabId();
			activeLabel.setForeground(Color.GREEN.darker());
			activeLabel
					.setText(PACKAGE.Msg
							.getString("WintabIdPage.activeLabel.textDone")); //$NON-NLS-1$
			setComplete(true);
		});
	}
}
