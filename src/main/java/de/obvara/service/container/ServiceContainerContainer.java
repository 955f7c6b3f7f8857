package de.obvara.service.container;

import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.common.LogTools;

/**
 * The service container container of a program that has no service
 * containers of its own: starting it only marks it started.
 */
public class ServiceContainerContainer implements IServiceContainerContainer {

	private static final ILogger Log = LogTools
			.getLogger(ServiceContainerContainer.class.getName());

	private boolean started;

	@Override
	public synchronized boolean isStarted() {
		return started;
	}

	@Override
	public synchronized void start() {
		started = true;
		Log.info("service container container started");
	}
}
