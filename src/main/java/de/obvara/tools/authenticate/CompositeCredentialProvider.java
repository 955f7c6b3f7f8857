/*
 * Answers credential requests first from credentials stored through setCredential, then by asking
 * the registered providers in registration order. Stored credentials are found by the scope's
 * equals and hashCode, so two CredentialScopes with equal prompts share one stored credential.
 */
package de.obvara.tools.authenticate;

import de.obvara.tools.bean.BeanComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers with a stored credential, else asks the registered providers in
 * order of registration; the first that accepts the scope gives the answer.
 */
@BeanComponent(role = "credentialProvider")
public class CompositeCredentialProvider implements ICredentialProvider,
		ICredentialStore {

	private final Map<ICredentialScope, ICredential> credentials = new ConcurrentHashMap<>();

	private final List<ICredentialProvider> providers = new CopyOnWriteArrayList<>();

	@Override
	public boolean acceptCredentialScope(ICredentialScope scope) {
		// Accepts a scope if a credential is stored for it or any provider accepts it, in line
		// with how getCredential searches.
		return credentials.containsKey(scope) || providers.stream().anyMatch(
				p -> p.acceptCredentialScope(scope));
	}

	@Override
	public ICredential getCredential(ICredentialScope scope) {
		ICredential credential = credentials.get(scope);
		if (credential != null) {
			return credential;
		}
		for (ICredentialProvider provider : providers) {
			if (provider.acceptCredentialScope(scope)) {
				// The first provider that accepts the scope decides, even if it returns null;
				// later providers are not asked.
				return provider.getCredential(scope);
			}
		}
		return null;
	}

	public void registerCredentialProvider(ICredentialProvider provider) {
		providers.add(provider);
	}

	@Override
	public void setCredential(ICredentialScope scope, ICredential credential) {
		credentials.put(scope, credential);
	}
}
