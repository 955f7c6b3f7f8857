package de.obvara.tools.authenticate;

/**
 * What a credential is asked for: the kind of credential and a prompt for
 * the user.
 */
public interface ICredentialScope {

	public ICredentialSpec getCredentialSpec();

	public String getPrompt();
}
