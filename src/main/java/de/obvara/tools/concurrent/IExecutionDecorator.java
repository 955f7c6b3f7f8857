package de.obvara.tools.concurrent;

/**
 * Runs code in its own execution context, for example with its session
 * attached or its failures recorded.
 */
public interface IExecutionDecorator {

	public void execute(Runnable runnable);
}
