package de.obvara.swing.control;

import javax.swing.JButton;

/**
 * A flat button that shows its border only while the pointer is over it.
 */
public class GlowButton extends JButton {

	private static final long serialVersionUID = 1L;

	public GlowButton() {
		super();
		setContentAreaFilled(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
		getModel().addChangeListener(e -> setBorderPainted(getModel()
				.isRollover()));
	}
}
