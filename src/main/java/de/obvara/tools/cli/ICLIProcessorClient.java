package de.obvara.tools.cli;

/**
 * The object a command line is processed for.
 */
public interface ICLIProcessorClient {
}
