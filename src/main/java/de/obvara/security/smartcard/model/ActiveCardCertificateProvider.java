/*
 * Serves the certificates of the smartcards currently in the card terminals through the
 * certificate provider interface. lookupCertificates walks every terminal known to CardSystem and
 * skips terminals with no card or with an invalid card. For each remaining card it collects the
 * cached CardCertificate entries that pass the filter. containsCertificate is a lookup with an
 * identity selector. Selectors that ask for an accessible private key or a trusted certificate get
 * an empty result before any terminal is touched.
 */
package de.obvara.security.smartcard.model;

import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.certificate.filter.IX509CertificateFilter;
import de.obvara.security.certificate.filter.IX509CertificateSelector;
import de.obvara.security.certificate.filter.standard.X509CertificateSelectorIdentity;
import de.obvara.security.certificate.provider.ICertificateProvider;
import de.obvara.security.smartcard.app.filesystem.CardFileSelector;
import de.obvara.security.smartcard.card.CardSystem;
import de.obvara.security.smartcard.card.ICard;
import de.obvara.security.smartcard.card.ICardTerminal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActiveCardCertificateProvider implements ICertificateProvider {

	public ActiveCardCertificateProvider() {
		super();
	}

	@Override
	public boolean containsCertificate(final IX509Certificate certificate) {
		X509CertificateSelectorIdentity certificateSelector = new X509CertificateSelectorIdentity(
				certificate);
		// Returns true if at least one cached card certificate passes the identity selector, but
		// the full result list is still built first.
		Iterator<IX509Certificate> certificates = lookupCertificates(certificateSelector);
		return certificates.hasNext();
	}

	@Override
	public Iterator<IX509Certificate> lookupCertificates(
			final IX509CertificateFilter filter) {
		if (filter instanceof IX509CertificateSelector) {
			IX509CertificateSelector selector = (IX509CertificateSelector) filter;
			// candidates can't match these criteria
			if (selector.hasPrivateKey() != null) {
			}
			// -- selectors requiring accessible private keys are not served
			if (selector.isPrivateKeyAccessible() != null) {
				if (selector.isPrivateKeyAccessible()) {
					return Collections.emptyIterator();
				}
			}
			// -- card certificates never are 'trusted'
			if (selector.isTrusted() != null) {
				if (selector.isTrusted()) {
					return Collections.emptyIterator();
				}
			}
		}
		// Matches are gathered into a list, so the returned iterator reflects the cards as they
		// were at call time.
		List<IX509Certificate> result = new ArrayList<IX509Certificate>();
		for (ICardTerminal terminal : CardSystem.get().getCardTerminals()) {
			ICard card = terminal.getCard();
			if (card == null) {
				continue;
			}
			// A card whose state reports invalid is skipped, just like an empty terminal.
			if (card.getState().isInvalid()) {
				continue;
			}
			// This is a copy of the card's cache taken under its lock, so iterating it cannot
			// clash with concurrent loads. Only certificates that are already loaded appear, and
			// nothing is read from the card here.
			Map<CardFileSelector, CardCertificate> cardCertificates = CardCertificate
					.getCardCertificates(card);
			for (IX509Certificate certificate : cardCertificates.values()) {
				// skip the marker for certificates that could not be loaded
				if (certificate == CardCertificate.FAILED) {
					continue;
				}
				// A null filter accepts every certificate.
				if ((filter != null) && (!filter.accept(certificate))) {
					continue;
				}
				result.add(certificate);
			}
		}
		return result.iterator();
	}

}
