/*
 * Maps the three ETSI qualified certificate type statement identifiers from Bouncy Castle to enum
 * constants and back.
 */
package de.obvara.security.standard.validation;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

public enum QCType {
	esign(QCStatement.id_etsi_qct_esign),
	eseal(QCStatement.id_etsi_qct_eseal),
	web(QCStatement.id_etsi_qct_web);

	public static QCType ofOid(ASN1ObjectIdentifier oid) {
		// Linear search over all constants. An unknown or null oid yields null rather than an
		// exception.
		return Arrays.stream(QCType.values()).filter(qcType -> qcType.getOid().equals(oid)).findFirst().orElse(null);
	}

	private ASN1ObjectIdentifier oid;

	QCType(ASN1ObjectIdentifier oid) {
		this.oid = oid;
	}

	public ASN1ObjectIdentifier getOid() {
		return oid;
	}
}
