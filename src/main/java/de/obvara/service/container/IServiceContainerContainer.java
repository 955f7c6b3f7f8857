package de.obvara.service.container;

/**
 * The container of the program's service containers.
 */
public interface IServiceContainerContainer {

	public boolean isStarted();

	public void start();
}
