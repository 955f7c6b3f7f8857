/*
 * Shows a guidance text as the opening page of the guided configuration; it needs no input, so it
 * starts complete, and on OK it turns on driver-data amendment in the ConvertibleMinder.
 */
package de.obvara.pentablet.wintab.app.awt;

import de.obvara.pentablet.wintab.ConvertibleMinder;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class IntroductionPage extends AbstractConvertibleConfiguratorPage {

	public IntroductionPage() {
		super();
		JLabel guidanceLabel = new JLabel();
		guidanceLabel
				.setText(PACKAGE.Msg.getString("IntroductionPage.guidanceLabel.text")); //$NON-NLS-1$
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(guidanceLabel, c);
		// no input is required
		setComplete(true);
	}

	@Override
	public void configureConvertibleMinder(ConvertibleMinder convertibleMinder) {
		convertibleMinder.setAmendDriverData(true);
	}

}
