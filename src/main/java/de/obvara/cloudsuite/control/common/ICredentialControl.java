package de.obvara.cloudsuite.control.common;

import de.obvara.tools.authenticate.ICredential;
import de.obvara.tools.authenticate.ICredentialSpec;

/**
 * A control that may ask the user for a credential before it goes on.
 */
public interface ICredentialControl extends IDeviceControl {

	/**
	 * The kind of credential asked for, null if none.
	 */
	public ICredentialSpec getCredentialSpec();

	public boolean isAuthenticationRequired();

	/**
	 * Check the credential the user entered.
	 * 
	 * @return true if accepted, false if refused (see {@link #getMessage()})
	 */
	public boolean onCredential(ICredential credential);
}
