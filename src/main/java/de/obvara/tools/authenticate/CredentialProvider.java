package de.obvara.tools.authenticate;

import de.obvara.tools.bean.BeanContainer;

/**
 * The program's credential provider, the bean "credentialProvider".
 */
public class CredentialProvider {

	public static ICredentialProvider get() {
		return (ICredentialProvider) BeanContainer.get().lookupBean(
				"credentialProvider", ICredentialProvider.class);
	}
}
