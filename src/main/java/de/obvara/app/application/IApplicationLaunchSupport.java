package de.obvara.app.application;

import de.obvara.tools.cli.ICLICommandline;

/**
 * An application that takes the command line of a second launch while it
 * runs.
 */
public interface IApplicationLaunchSupport {

	public int relaunch(ICLICommandline commandline);
}
