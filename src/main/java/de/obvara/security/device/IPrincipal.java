package de.obvara.security.device;

import java.security.cert.X509Certificate;

/**
 * An identity on a security device: a certificate whose private key the
 * device holds.
 */
public interface IPrincipal {

	public X509Certificate getCertificate();

	public String getName();
}
