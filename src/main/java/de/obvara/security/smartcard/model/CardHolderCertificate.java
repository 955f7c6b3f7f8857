/*
 * Represents the card holder's certificate together with the attribute and CA certificates listed
 * in its info. create uses the per-card cache under its lock. On a miss it loads the holder
 * certificate, then builds its attribute certificates and CA certificates. Attribute certificates
 * come from CardAttributeCertificate.create, which takes the same cache lock again; Java monitors
 * are reentrant, so this nesting does not deadlock. A related certificate that cannot be created
 * is left out of its set. A failure of the holder certificate itself is cached as FAILED and
 * yields null.
 */
package de.obvara.security.smartcard.model;

import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.smartcard.app.filesystem.CardFileSelector;
import de.obvara.security.smartcard.card.ICard;
import de.obvara.security.smartcard.card.ICardConnection;
import de.obvara.security.smartcard.model.app.CardApplicationException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Zertifikat des Karteninhabers samt zugehöriger Attribut- und
 * CA-Zertifikate.
 * 
 */
public class CardHolderCertificate extends CardPublicKeyCertificate implements
		ICardHolderCertificate {

	public static CardHolderCertificate create(final ICardProduct product,
			final ICardConnection connection, final ICardHolderCertificateInfo info) {

		Map<CardFileSelector, CardCertificate> certificates = basicGetCardCertificates(connection
				.getCard());
		synchronized (certificates) {
			CardCertificate certificate = certificates.get(info.getSelector());
			if (certificate == null) {
				try {
					IX509Certificate javaCert = CardCertificate.load(product,
							connection, info.getSelector());
					// Both sets are filled before the entry goes into the cache, so a cached
					// holder certificate always has them populated.
					certificate = new CardHolderCertificate(
							connection.getCard(), info, javaCert);
					((CardHolderCertificate) certificate)
							.createAttributeCertificates(product, connection);
					((CardHolderCertificate) certificate).createCACertificates(product, connection);
				} catch (CardApplicationException e) {
					// Only a failure loading the holder file lands here; related certificates that
					// fail come back as null and are simply skipped.
					certificate = FAILED;
				}
				certificates.put(info.getSelector(), certificate);
			}
			if (certificate == FAILED) {
				return null;
			}
			return (CardHolderCertificate) certificate;
		}
	}

	/**
	 * Both sets stay null until the matching create method runs, so an instance not built through
	 * create returns null from the getters.
	 */
	private Set<ICardPublicKeyCertificate> caCertificates;

	private Set<ICardAttributeCertificate> attributeCertificates;

	protected CardHolderCertificate(final ICard card,
			final ICardCertificateInfo info,
			final IX509Certificate certificate) {
		super(card, info, certificate);
	}

	protected void createAttributeCertificates(ICardProduct product,
			ICardConnection connection) {
		ICardCertificateInfo[] certificateInfos = this.getInfo()
				.getAttributeCertificateInfos();
		// The set is sized by the number of listed infos but can end up smaller, because failed
		// entries are dropped.
		attributeCertificates = new HashSet(certificateInfos.length);
		for (ICardCertificateInfo info : certificateInfos) {
			ICardAttributeCertificate attributeCertificate = CardAttributeCertificate
					.create(product, connection, info);
			if (attributeCertificate != null) {
				attributeCertificates.add(attributeCertificate);
			}
		}
	}

	protected void createCACertificates(ICardProduct product,
			ICardConnection connection) {
		ICardCertificateInfo[] certificateInfos = this.getInfo()
				.getCACertificateInfos();
		caCertificates = new HashSet(certificateInfos.length);
		for (ICardCertificateInfo info : certificateInfos) {
			// A null result marks a CA certificate that could not be created, and it is left out.
			ICardPublicKeyCertificate caCertificate = CardPublicKeyCertificate
					.create(product, connection, info);
			if (caCertificate != null) {
				caCertificates.add(caCertificate);
			}
		}
	}

	@Override
	public Set<ICardAttributeCertificate> getAttributeCertificates() {
		// Returns the live set, not a copy.
		return attributeCertificates;
	}
	
	@Override
	public Set<ICardPublicKeyCertificate> getCACertificates() {
		return caCertificates;
	}
		
	@Override
	public ICardHolderCertificateInfo getInfo() {
		// The info passed at construction must be a holder certificate info for this cast and for
		// getPinInfo and getPrivateKeyInfo to work.
		return (ICardHolderCertificateInfo) super.getInfo();
	}

	@Override
	public IPinInfo getPinInfo() {
		return getInfo().getPinInfo();
	}

	@Override
	public IPrivateKeyInfo getPrivateKeyInfo() {
		return getInfo().getPrivateKeyInfo();
	}
}
