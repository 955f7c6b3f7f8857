// Stand-in for a certificate with private key on a smart card / token: a key
// entry of a PKCS#12 file.
package de.obvara.security.device.keystore;

import de.obvara.security.device.IPrincipal;

import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * A key entry of a PKCS#12 file; its name is the common name of the
 * certificate's subject, else the entry's alias.
 */
public class KeyStorePrincipal implements IPrincipal {

	private final String alias;

	private final X509Certificate certificate;

	public KeyStorePrincipal(String alias, X509Certificate certificate) {
		this.alias = alias;
		this.certificate = certificate;
	}

	@Override
	public X509Certificate getCertificate() {
		return certificate;
	}

	@Override
	public String getName() {
		try {
			LdapName name = new LdapName(certificate.getSubjectX500Principal()
					.getName());
			for (Rdn rdn : name.getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return String.valueOf(rdn.getValue());
				}
			}
		} catch (InvalidNameException e) {
			// use the alias
		}
		return alias;
	}

	@Override
	public String toString() {
		return getName();
	}
}
