package de.obvara.tools.component;

/**
 * A component that is started and stopped.
 */
public interface IStartStop {

	public boolean isStarted();

	public void start() throws ComponentException;

	public void stop() throws ComponentException;
}
