package de.obvara.pentablet.wintab.app.awt;

import de.obvara.pentablet.wintab.ConvertibleMinder;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A page of the convertible configurator. Its bound property "complete"
 * tells whether the page's input is done.
 */
public abstract class AbstractConvertibleConfiguratorPage extends JPanel {

	private static final long serialVersionUID = 1L;

	private boolean complete;

	public AbstractConvertibleConfiguratorPage() {
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	}

	/**
	 * Write the page's result into <code>convertibleMinder</code>.
	 */
	public abstract void configureConvertibleMinder(
			ConvertibleMinder convertibleMinder);

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		boolean oldValue = this.complete;
		this.complete = complete;
		firePropertyChange("complete", oldValue, complete);
	}
}
