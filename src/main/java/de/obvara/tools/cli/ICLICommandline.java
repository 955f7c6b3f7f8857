package de.obvara.tools.cli;

/**
 * A parsed command line.
 */
public interface ICLICommandline {

	/**
	 * The option <code>name</code> (without "-"), or null.
	 */
	public ICLIOption getOption(String name);
}
