package de.obvara.tools.authenticate;

/**
 * Describes the kind of credential that is asked for.
 */
public interface ICredentialSpec {
}
