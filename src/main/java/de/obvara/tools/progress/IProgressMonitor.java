package de.obvara.tools.progress;

/**
 * The progress of a started activity.
 */
public interface IProgressMonitor {
}
