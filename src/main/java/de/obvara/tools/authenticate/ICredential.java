package de.obvara.tools.authenticate;

/**
 * A credential.
 */
public interface ICredential {
}
