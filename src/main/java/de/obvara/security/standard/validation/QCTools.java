package de.obvara.security.standard.validation;

import de.obvara.security.certificate.CertificateTools;
import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.certificate.IX509CertificatePath;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.isismtt.ISISMTTObjectIdentifiers;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

/**
 * Helpers to detect qualification properties of certificates and
 * certificates issued by the BNetzA.
 */
public class QCTools {
	private static final String CERTIFICATE_POLICIES = "2.5.29.32"; //$NON-NLS-1$

	private static final String QC_STATEMENTS = "1.3.6.1.5.5.7.1.3"; //$NON-NLS-1$

	private static final Set BNETZA_PRINCIPALS;

	static {
		BNETZA_PRINCIPALS = new HashSet();
	}

	static {
		BNETZA_PRINCIPALS
				.add("OID.0.2.262.1.10.7.20=1 + CN=3R-CA 1:PN, O=Regulierungsbeh\u00c8orde f\u00c8ur Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS
				.add("OID.0.2.262.1.10.7.20=1 + CN=4R-CA 1:PN, O=Regulierungsbeh\u00c8orde f\u00c8ur Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS
				.add("OID.0.2.262.1.10.7.20=1 + CN=5R-CA 1:PN, O=Regulierungsbeh\u00c8orde f\u00c8ur Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS
				.add("OID.0.2.262.1.10.7.20=1 + CN=6R-Ca 1:PN, O=Regulierungsbeh\u00c8orde f\u00c8ur Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS
				.add("OID.0.2.262.1.10.7.20=1 + CN=7R-CA 1:PN, O=Regulierungsbeh\u00c8orde f\u00c8ur Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS
				.add("CN=8R-CA 1:PN, O=Regulierungsbeh\u00f6rde f\u00fcr Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS
				.add("CN=9R-CA 1:PN, O=Regulierungsbeh\u00f6rde f\u00fcr Telekommunikation und Post, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS.add("CN=10R-CA 1:PN, O=Bundesnetzagentur, C=DE"); //$NON-NLS-1$
		BNETZA_PRINCIPALS.add("CN=11R-CA 1:PN, O=Bundesnetzagentur, C=DE"); //$NON-NLS-1$
	}

	/**
	 * Indicate if certificate has ETSI QC compliance statement.
	 * 
	 * @return true, if it has ETSI QC compliance statement
	 */
	public static boolean hasETSIQCComplianceStatement(
			IX509Certificate certificate) throws IOException {
		{
			ASN1Sequence seq = (ASN1Sequence) (Object) CertificateTools.getExtensionValue(certificate,
					QC_STATEMENTS);
			if (seq != null) {
				Enumeration qcEnum = seq.getObjects();
				while (qcEnum.hasMoreElements()) {
					QCStatement stmt = QCStatement
							.getInstance((ASN1Encodable) qcEnum.nextElement());
					if (QCStatement.id_etsi_qcs_QcCompliance.equals(stmt
							.getStatementId())) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Indicate, if the certificate has the ISIS-MTT accredited policy.
	 * 
	 * @return true, if it is accredited
	 */
	public static boolean hasISISMTTAccreditedPolicy(
			IX509Certificate certificate) throws IOException {
		{
			// certificate policies
			ASN1Sequence seq = (ASN1Sequence) (Object) CertificateTools.getExtensionValue(certificate,
					CERTIFICATE_POLICIES);
			if (seq == null) {
				return false;
			}
			if (seq != null) {
				Enumeration qcEnum = seq.getObjects();
				while (qcEnum.hasMoreElements()) {
					PolicyInformation pi = PolicyInformation.getInstance((ASN1Encodable) qcEnum
							.nextElement());
					if (pi.getPolicyIdentifier().equals(
							ISISMTTObjectIdentifiers.id_isismtt_cp_accredited)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Indicate, if the subject of the certificate is a known BNetzA principal.
	 * 
	 * @return true, if the subject is a known BNetzA principal
	 */
	public static boolean isBNETZACertificate(IX509Certificate certificate) {
		{
			X500Principal subjectPrinciple = certificate
					.getSubjectX500Principal();
			if (subjectPrinciple != null) {
				String name = subjectPrinciple
						.getName(X500Principal.RFC1779);
				if (BNETZA_PRINCIPALS.contains(name)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Indicate, if the subject or the issuer of the certificate is a known
	 * BNetzA principal.
	 * 
	 * @return true, if subject or issuer is a known BNetzA principal
	 */
	public static boolean isBNETZAIssued(IX509Certificate certificate) {
		{
			X500Principal subjectPrinciple = certificate
					.getSubjectX500Principal();
			if (subjectPrinciple != null) {
				String name = subjectPrinciple
						.getName(X500Principal.RFC1779);
				if (BNETZA_PRINCIPALS.contains(name)) {
					return true;
				}
			}
		}
		{
			X500Principal issuerPrinciple = certificate
					.getIssuerX500Principal();
			if (issuerPrinciple != null) {
				String name = issuerPrinciple
						.getName(X500Principal.RFC1779);
				if (BNETZA_PRINCIPALS.contains(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Indicate if any certificate in the path is BNetzA issued.
	 * 
	 * @return true, if a certificate in the path is BNetzA issued
	 */
	public static boolean isBNETZAIssued(IX509CertificatePath certificatePath) {
		if (certificatePath == null || certificatePath.size() == 0) {
			return false;
		}
		for (IX509Certificate cert : certificatePath.getPath()) {
			if (isBNETZAIssued(cert)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Indicate, if the certificate has an ETSI QC compliance statement or the
	 * ISIS-MTT accredited policy.
	 * 
	 * @return true, if one of them is present
	 */
	public static boolean isQualificationPostulated(
			IX509Certificate certificate) throws IOException {
		return hasETSIQCComplianceStatement(certificate)
				|| hasISISMTTAccreditedPolicy(certificate);
	}

	/**
	 * Indicate if any certificate in the path postulates qualification.
	 * 
	 * @return true if a certificate in the path postulates qualification
	 */
	public static boolean isQualificationPostulated(
			IX509CertificatePath certificatePath) throws IOException {
		if (certificatePath == null || certificatePath.size() == 0) {
			return false;
		}
		for (IX509Certificate cert : certificatePath.getPath()) {
			if (isQualificationPostulated(cert)) {
				return true;
			}
		}
		return false;
	}
}
