package de.obvara.cloudsuite.ui.component;

import java.awt.event.ActionListener;

/**
 * A tool of a {@link DeviceTreePanel} that works on one kind of artifact (a
 * device, a principal, ...). Its button is enabled while the selected artifact
 * is an instance of the artifact class; {@link #actionPerformed} gets an event
 * whose source is that artifact.
 */
public abstract class DeviceArtifactToolAdapter implements ActionListener {

	private final Class<?> artifactClass;

	private final String label;

	public DeviceArtifactToolAdapter(String label, Class<?> artifactClass) {
		this.label = label;
		this.artifactClass = artifactClass;
	}

	public Class<?> getArtifactClass() {
		return artifactClass;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * True if the tool works on <code>artifact</code>.
	 */
	public boolean isEnabledFor(Object artifact) {
		return artifactClass.isInstance(artifact);
	}
}
