package de.obvara.cloudsuite.control.common;

import de.obvara.tools.event.ChangedEvent;
import de.obvara.tools.event.INotificationSupport;

/**
 * Controls a task with security devices that a user interface presents. It
 * starts in {@link #STATE_INIT}, works in {@link #STATE_ACTIVE} and ends in a
 * state below {@link #STATE_DONE}: with a result, failed or cancelled. Every
 * change is notified as {@link ChangedEvent}, on any thread.
 */
public interface IDeviceControl extends INotificationSupport {

	public static final ControlState STATE_INIT = new ControlState("init",
			null);

	public static final ControlState STATE_ACTIVE = new ControlState("active",
			null);

	public static final ControlState STATE_DONE = new ControlState("done",
			null);

	public static final ControlState STATE_DONE_OK = new ControlState("ok",
			STATE_DONE);

	public static final ControlState STATE_DONE_FAILED = new ControlState(
			"failed", STATE_DONE);

	public static final ControlState STATE_DONE_CANCELLED = new ControlState(
			"cancelled", STATE_DONE);

	/**
	 * End cancelled, unless done already.
	 */
	public void cancel();

	/**
	 * The failure of a control that ended failed, else null.
	 */
	public Throwable getFailure();

	/**
	 * A text for the user: why the last entry was refused or why the control
	 * failed; null if there is nothing to tell.
	 */
	public String getMessage();

	/**
	 * The result of a control that ended with a result, else null.
	 */
	public Object getResult();

	public ControlState getState();

	public boolean isCancelled();

	/**
	 * True if the state is below {@link #STATE_DONE}.
	 */
	public boolean isDone();

	/**
	 * Enter {@link #STATE_ACTIVE}, when in {@link #STATE_INIT}.
	 */
	public void start();
}
