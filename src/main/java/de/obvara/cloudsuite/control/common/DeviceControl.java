package de.obvara.cloudsuite.control.common;

import de.obvara.tools.event.ChangedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;

/**
 * The base of the controls: keeps state, result, failure and message and
 * fires a {@link ChangedEvent} on every change. Once done, it does not change
 * any more.
 */
public class DeviceControl implements IDeviceControl {

	private final EventDispatcher eventDispatcher = new EventDispatcher(this);

	private Throwable failure;

	private String message;

	private Object result;

	private ControlState state = STATE_INIT;

	@Override
	public <T extends Event> void addNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		eventDispatcher.addNotificationListener(eventType, notificationListener);
	}

	@Override
	public void cancel() {
		if (setDone(STATE_DONE_CANCELLED, null, null)) {
			PACKAGE.Log.debug("{} cancelled", this);
		}
	}

	/**
	 * End failed with <code>exception</code>, unless done already.
	 */
	public void fail(Throwable exception) {
		if (setDone(STATE_DONE_FAILED, null, exception)) {
			PACKAGE.Log.warn("{} failed: {}", this, exception.getMessage(),
					exception);
		}
	}

	/**
	 * End with <code>value</code> as result, unless done already.
	 */
	protected void finish(Object value) {
		if (setDone(STATE_DONE_OK, value, null)) {
			PACKAGE.Log.debug("{} done: {}", this, value);
		}
	}

	protected void fireChanged() {
		eventDispatcher.handleEvent(new ChangedEvent(this));
	}

	@Override
	public synchronized Throwable getFailure() {
		return failure;
	}

	@Override
	public synchronized String getMessage() {
		if (message == null && failure != null) {
			return failure.getMessage() == null ? failure.toString() : failure
					.getMessage();
		}
		return message;
	}

	@Override
	public synchronized Object getResult() {
		return result;
	}

	@Override
	public synchronized ControlState getState() {
		return state;
	}

	@Override
	public synchronized boolean isCancelled() {
		return state == STATE_DONE_CANCELLED;
	}

	@Override
	public synchronized boolean isDone() {
		return STATE_DONE.isAncestorOf(state);
	}

	/**
	 * Called once when the control is done, before the change is fired.
	 */
	protected void onDone() {
		// nothing by default
	}

	@Override
	public <T extends Event> void removeNotificationListener(
			EventType<? extends T> eventType,
			INotificationListener<T> notificationListener) {
		eventDispatcher.removeNotificationListener(eventType,
				notificationListener);
	}

	private boolean setDone(ControlState doneState, Object value,
			Throwable exception) {
		synchronized (this) {
			if (isDone()) {
				return false;
			}
			state = doneState;
			result = value;
			failure = exception;
		}
		onDone();
		fireChanged();
		return true;
	}

	/**
	 * Set the text for the user, null for none.
	 */
	protected void setMessage(String text) {
		synchronized (this) {
			if (isDone()) {
				return;
			}
			message = text;
		}
		fireChanged();
	}

	/**
	 * Change to <code>newState</code>, which is not below
	 * {@link #STATE_DONE}, unless done already.
	 */
	protected boolean setState(ControlState newState) {
		if (STATE_DONE.isAncestorOf(newState)) {
			throw new IllegalArgumentException("use finish, fail or cancel");
		}
		synchronized (this) {
			if (isDone() || state == newState) {
				return false;
			}
			state = newState;
		}
		fireChanged();
		return true;
	}

	@Override
	public void start() {
		synchronized (this) {
			if (state != STATE_INIT) {
				return;
			}
		}
		setState(STATE_ACTIVE);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getState() + "]";
	}
}
