package de.obvara.tools.cli;

import de.obvara.tools.reporter.Reporter;

/**
 * Finishes the processing of a command line: what its client did not process
 * is reported.
 */
public class CLIProcessor {

	/**
	 * 0 if every option of <code>commandline</code> is processed, else the
	 * number of options that are not, each reported.
	 */
	public static int processCommandline(ICLICommandline commandline,
			ICLIProcessorClient client) {
		if (!(commandline instanceof CLICommandline)) {
			return 0;
		}
		int unprocessed = 0;
		for (ICLIOption option : ((CLICommandline) commandline).getOptions()) {
			if (!option.isProcessed()) {
				unprocessed++;
				Reporter.get().reportError("Command line",
						"unknown option " + option + " for " + client, null,
						0);
			}
		}
		return unprocessed;
	}
}
