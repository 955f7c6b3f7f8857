/*
 * Builds a UserPasswordCredential from named arguments and requires the password to be a char
 * array.
 */
package de.obvara.tools.authenticate;

import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * Creates credentials from the arguments "qualifiedUserName" and "password"
 * (a char array).
 */
public class CredentialFactory {

	public ICredential createInstance(IArgs args) throws ObjectCreationException {
		Object userName = args.get("qualifiedUserName");
		Object password = args.get("password");
		// A null password also fails this check; the user name is only cast, so it may be null.
		if (!(password instanceof char[])) {
			throw new ObjectCreationException("password missing");
		}
		return new UserPasswordCredential((String) userName, (char[]) password);
	}
}
