package de.obvara.tools.concurrent;

import java.util.function.Consumer;

/**
 * A callback that is told the result of a finished task.
 */
public class TaskCallbackAdapter<T> implements Consumer<T> {

	@Override
	public void accept(T result) {
		onFinished(result);
	}

	protected void onFinished(T result) {
	}
}
