// Stand-in for a smart card / token: the key entries of a PKCS#12 file.
package de.obvara.security.device.keystore;

import de.obvara.security.device.IDevice;
import de.obvara.security.device.IPrincipal;

import java.util.Collections;
import java.util.List;

/**
 * A PKCS#12 file presented as a device.
 */
public class KeyStoreDevice implements IDevice {

	private final String name;

	private final List<IPrincipal> principals;

	public KeyStoreDevice(String name, List<IPrincipal> principals) {
		this.name = name;
		this.principals = Collections.unmodifiableList(principals);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<IPrincipal> getPrincipals() {
		return principals;
	}

	@Override
	public String toString() {
		return name;
	}
}
