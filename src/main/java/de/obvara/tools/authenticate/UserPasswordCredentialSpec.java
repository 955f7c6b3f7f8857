package de.obvara.tools.authenticate;

/**
 * A user name and a password are asked for.
 */
public class UserPasswordCredentialSpec implements ICredentialSpec {
}
