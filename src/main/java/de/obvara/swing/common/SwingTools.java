package de.obvara.swing.common;

import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Helpers for Swing user interfaces.
 */
public class SwingTools {

	private static final int HGAP = 10;

	private static final int VGAP = 10;

	/**
	 * A frame that is disposed when closed.
	 */
	public static JFrame createDefaultFrame(String title) {
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setSize(getScaledPixels(600), getScaledPixels(400));
		frame.setLocationRelativeTo(null);
		return frame;
	}

	public static int getHGap() {
		return getScaledPixels(HGAP);
	}

	/**
	 * The icon <code>name</code>.xbm (a bitmap in text form) next to
	 * <code>base</code>, or <code>defaultIcon</code> if there is none.
	 */
	public static ImageIcon getIcon(String name, Class<?> base,
			ImageIcon defaultIcon) {
		URL url = base.getResource(name + ".xbm");
		return url == null ? defaultIcon : new ImageIcon(url);
	}

	/**
	 * <code>pixels</code> at 96 dpi, scaled to the screen resolution.
	 */
	public static int getScaledPixels(int pixels) {
		int dpi = 96;
		try {
			dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		} catch (java.awt.HeadlessException e) {
			// unscaled
		}
		return pixels * dpi / 96;
	}

	public static int getVGap() {
		return getScaledPixels(VGAP);
	}
}
