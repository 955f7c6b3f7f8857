package de.obvara.tools.cli;

/**
 * An option of a command line, "-name [value]".
 */
public interface ICLIOption {

	public String getName();

	public String getValue();

	public boolean isProcessed();

	public void setProcessed(boolean processed);
}
