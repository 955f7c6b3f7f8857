package de.obvara.security.smartcard.model;

import de.obvara.security.certificate.CertificateUsage;
import de.obvara.security.smartcard.app.filesystem.CardFilePath;
import de.obvara.security.smartcard.app.filesystem.CardFileSelector;
import de.obvara.security.smartcard.app.filesystem.CardFileTools;

/**
 * Jeder relevante File-Speicherort auf einer Karte wird durch einen
 * CertificateInfo beschrieben, d.h. entweder Ca- oder HolderCertificate.
 * 
 */
public class CardCertificateInfo implements ICardCertificateInfo {

	/**
	 * the path to the cert on the card
	 */
	private final CardFileSelector certPath;

	/**
	 * the certificateUsage, i.e. what circumstances the cert is used
	 */
	private final CertificateUsage certificateUsage;

	private final String id;

	/**
	 * The explicit constructor
	 * 
	 * @param id
	 * @param certPath
	 * @param certificateUsage
	 */
	public CardCertificateInfo(String id, final CardFileSelector certPath,
			final CertificateUsage certificateUsage) {
		super();
		this.certPath = certPath;
		this.certificateUsage = certificateUsage;
		this.id = id;
	}

	/**
	 * The constructor receiving string-ish path
	 * 
	 * @param id
	 * @param certPath
	 * @param certificateUsage
	 */
	public CardCertificateInfo(String id, final String certPath,
			final CertificateUsage certificateUsage) {
		this(id, new CardFilePath(certPath), certificateUsage);
	}

	@Override
	public CertificateUsage getCertificateUsage() {
		return certificateUsage;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public CardFileSelector getSelector() {
		return certPath;
	}

	@Override
	public CardCertificateInfo relocate(CardFileSelector newCardDirectory) {
		CardFileSelector newSelector = CardFileTools.resolve(
				newCardDirectory, getSelector());
		return new CardCertificateInfo(getId(), newSelector,
				getCertificateUsage());
	}

}
