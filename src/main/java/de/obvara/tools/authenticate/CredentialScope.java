/*
 * Pairs a prompt with a credential spec; equality and hashing use the prompt alone.
 */
package de.obvara.tools.authenticate;

import java.util.Objects;

/**
 * A credential scope named by its prompt.
 */
public class CredentialScope implements ICredentialScope {

	private final ICredentialSpec credentialSpec;

	private final String prompt;

	public CredentialScope(String prompt, ICredentialSpec credentialSpec) {
		this.prompt = prompt;
		this.credentialSpec = credentialSpec;
	}

	@Override
	public boolean equals(Object obj) {
		// The spec is ignored and the classes must match exactly, so a subclass instance never
		// equals a plain CredentialScope with the same prompt.
		return obj != null && obj.getClass() == getClass()
				&& Objects.equals(prompt, ((CredentialScope) obj).prompt);
	}

	@Override
	public ICredentialSpec getCredentialSpec() {
		return credentialSpec;
	}

	@Override
	public String getPrompt() {
		return prompt;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(prompt);
	}
}
