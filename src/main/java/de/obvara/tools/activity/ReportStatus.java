package de.obvara.tools.activity;

import de.obvara.tools.message.IMessage;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.reporter.Reporter;

/**
 * An activity that shows its message as the status of the program.
 */
public class ReportStatus implements IProgressMonitor {

	private IMessage message;

	private final Object owner;

	public ReportStatus(Object owner) {
		this.owner = owner;
	}

	public void enter() {
		Reporter.get().reportStatus(message == null ? String.valueOf(owner)
				: message.getString(), 0);
	}

	public void setMessage(IMessage message) {
		this.message = message;
	}
}
