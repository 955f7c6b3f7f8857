package de.obvara.security.device;

import java.util.List;

/**
 * A security device, for example a smart card or a token.
 */
public interface IDevice {

	public String getName();

	/**
	 * The principals on the device, empty if it holds none.
	 */
	public List<IPrincipal> getPrincipals();
}
