package de.obvara.tools.http.authenticate;

import de.obvara.tools.authenticate.CredentialScope;
import de.obvara.tools.authenticate.ICredentialSpec;

/**
 * The credential scope of an HTTP authentication challenge, with its scheme
 * (basic, negotiate, ...).
 */
public class HttpCredentialScope extends CredentialScope {

	private final String scheme;

	public HttpCredentialScope(String prompt, String scheme,
			ICredentialSpec credentialSpec) {
		super(prompt, credentialSpec);
		this.scheme = scheme;
	}

	public String getScheme() {
		return scheme;
	}
}
