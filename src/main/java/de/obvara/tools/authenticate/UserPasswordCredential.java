/*
 * Holds a user name and password as given; the password array is kept without copying.
 */
package de.obvara.tools.authenticate;

/**
 * A user name with its password.
 */
public class UserPasswordCredential implements ICredential {

	private final char[] password;

	private final String qualifiedUserName;

	public UserPasswordCredential(String qualifiedUserName, char[] password) {
		this.qualifiedUserName = qualifiedUserName;
		this.password = password;
	}

	public char[] getPassword() {
		return password;
	}

	public String getQualifiedUserName() {
		return qualifiedUserName;
	}

	@Override
	public String toString() {
		// Only the user name is printed, so logging the credential leaves out the password.
		return "UserPasswordCredential(" + qualifiedUserName + ")";
	}
}
