package de.obvara.tools.authenticate;

/**
 * Provides credentials, for example by asking the user.
 */
public interface ICredentialProvider {

	public boolean acceptCredentialScope(ICredentialScope scope);

	/**
	 * The credential for <code>scope</code>, or null if there is none.
	 */
	public ICredential getCredential(ICredentialScope scope);
}
