/*
 * Wraps an attribute certificate read from a card and forwards issuer, subject and matching to it.
 * create looks up the info's selector in the per-card cache under that cache's lock and loads the
 * file only on a miss. A failed load is cached as the shared FAILED marker, so later calls return
 * null without reading the card again.
 */
package de.obvara.security.smartcard.model;

import de.obvara.security.certificate.IX509AttributeCertificate;
import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.certificate.IX509CertificateReference;
import de.obvara.security.certificate.IX509PublicKeyCertificate;
import de.obvara.security.smartcard.app.filesystem.CardFileSelector;
import de.obvara.security.smartcard.card.ICard;
import de.obvara.security.smartcard.card.ICardConnection;
import de.obvara.security.smartcard.model.app.CardApplicationException;

import java.util.Map;

/**
 * A card certificate holding an attribute certificate.
 * 
 * 
 */
public class CardAttributeCertificate extends CardCertificate implements
		ICardAttributeCertificate {

	public static CardAttributeCertificate create(final ICardProduct product,
			final ICardConnection connection, final ICardCertificateInfo info) {

		Map<CardFileSelector, CardCertificate> certificates = basicGetCardCertificates(connection
				.getCard());
		// The lock is held through the load, so two threads cannot both read and cache the same
		// file.
		synchronized (certificates) {
			CardCertificate certificate = certificates.get(info.getSelector());
			if (certificate == null) {
				try {
					IX509Certificate javaCert = CardCertificate.load(product,
							connection, info.getSelector());
					certificate = new CardAttributeCertificate(
							connection.getCard(), info, javaCert);
				} catch (CardApplicationException e) {
					// Only a CardApplicationException is recorded as FAILED; any other exception
					// propagates and leaves nothing cached.
					certificate = FAILED;
				}
				certificates.put(info.getSelector(), certificate);
			}
			if (certificate == FAILED) {
				return null;
			}
			// The cache is keyed by selector alone, so an entry of another certificate type at the
			// same selector would fail this cast.
			return (CardAttributeCertificate) certificate;
		}
	}

	/**
	 * The explicit constructor
	 * 
	 * @see CardCertificate#CardCertificate(ICard, ICardCertificateInfo,
	 *      IX509Certificate)
	 * 
	 * @param card
	 * @param info
	 * @param certificate
	 */
	protected CardAttributeCertificate(final ICard card,
			final ICardCertificateInfo info,
			final IX509Certificate certificate) {
		super(card, info, certificate);
	}

	protected IX509AttributeCertificate getAttributeCertificate() {
		// Assumes the loaded certificate is an attribute certificate; otherwise the cast throws
		// ClassCastException.
		return (IX509AttributeCertificate) getCertificate();
	}

	@Override
	public IX509CertificateReference getIssuer() {
		return getAttributeCertificate().getIssuer();
	}

	@Override
	public IX509CertificateReference getSubject() {
		return getAttributeCertificate().getSubject();
	}

	@Override
	public boolean match(final IX509PublicKeyCertificate certificate) {
		return getAttributeCertificate().match(certificate);
	}

}
