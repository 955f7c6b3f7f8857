package de.obvara.pentablet.timeseries;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A signature as a list of representations, e.g. one per pen or per stroke set.
 */
public class SignatureTimeSeries {

	private final List<Representation> representations;

	/**
	 * @param representations
	 *            The representations; null elements are ignored
	 */
	public SignatureTimeSeries(List<Representation> representations) {
		List<Representation> list = new ArrayList<>();
		for (Representation representation : representations) {
			if (representation != null) {
				list.add(representation);
			}
		}
		this.representations = Collections.unmodifiableList(list);
	}

	/**
	 * @return The rectangle spanned by the X and Y values of all points (as by
	 *         {@link Rectangle#add(int, int)}, so a single point gives an empty rectangle at that
	 *         point); null if there are no points
	 */
	public Rectangle getBounds() {
		Rectangle result = null;
		for (Representation representation : representations) {
			int size = representation.size();
			for (int i = 0; i < size; i++) {
				SamplePoint point = representation.get(i);
				if (result == null) {
					result = new Rectangle(point.getX(), point.getY(), 0, 0);
				} else {
					result.add(point.getX(), point.getY());
				}
			}
		}
		return result;
	}

	public List<Representation> getRepresentations() {
		return representations;
	}

	/**
	 * @return The total number of points of all representations
	 */
	public int size() {
		int result = 0;
		for (Representation representation : representations) {
			result += representation.size();
		}
		return result;
	}
}
