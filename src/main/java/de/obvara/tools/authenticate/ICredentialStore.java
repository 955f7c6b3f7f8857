package de.obvara.tools.authenticate;

/**
 * Remembers credentials by scope.
 */
public interface ICredentialStore {

	public void setCredential(ICredentialScope scope, ICredential credential);
}
