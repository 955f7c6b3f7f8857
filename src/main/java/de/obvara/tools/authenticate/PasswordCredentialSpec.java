package de.obvara.tools.authenticate;

/**
 * A password (or passcode) alone is asked for.
 */
public class PasswordCredentialSpec implements ICredentialSpec {
}
