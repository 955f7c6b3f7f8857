package de.obvara.security.smartcard.model;

import de.obvara.security.certificate.IX509Attribute;
import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.certificate.X509CertificateFactory;
import de.obvara.security.certificate.provider.ICertificateProvider;
import de.obvara.security.extension.IX509Extension;
import de.obvara.security.smartcard.app.filesystem.CardFileNotFoundException;
import de.obvara.security.smartcard.app.filesystem.CardFileSelector;
import de.obvara.security.smartcard.app.filesystem.FileInputStream;
import de.obvara.security.smartcard.app.filesystem.IFileSystemApplication;
import de.obvara.security.smartcard.card.ICard;
import de.obvara.security.smartcard.card.ICardConnection;
import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.tools.attribute.Attribute;
import de.obvara.tools.attribute.AttributeMap;
import de.obvara.tools.stream.StreamTools;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A card certificate is a java certificate stored on a card together with some
 * info about the context on the smartcard. There exist some sub classes
 * ({@link CardHolderCertificate}, {@link CardAttributeCertificate}) which
 * indicate the context.
 * <p>
 * CardCertificates act as "delegating certificate classes".
 * <p>
 * CardCertificate instances are cached in an attribute of the {@link ICard}
 * to which they belong, keyed by their card file selector.
 * 
 */
public class CardCertificate implements ICardCertificate {

	protected static final CardCertificate FAILED = new CardCertificate(null,
			null, null);

	protected static final Attribute ATTR_CARDCERTIFICATES = new Attribute(
			"cardCertificates");

	private static final ILogger Log = PACKAGE.Log;

	/**
	 * Remove all cached card certificates from the card. For internal use only!
	 * 
	 * @param card
	 *            The card to clear
	 */
	public static void clearCardCertificates(final ICard card) {
		synchronized (ATTR_CARDCERTIFICATES) {
			card.setAttribute(ATTR_CARDCERTIFICATES, null);
		}
	}

	/**
	 * Get a Map of CardCertificates from the card which have already been
	 * loaded. This is more a inspection tool ...
	 * 
	 * @param card
	 *            The card to inspect
	 * 
	 * @return All certificates of card that are currently available.
	 */
	public static Map<CardFileSelector, CardCertificate> getCardCertificates(
			final ICard card) {
		Map<CardFileSelector, CardCertificate> certificates = basicGetCardCertificates(card);
		synchronized (certificates) {
			return new HashMap<CardFileSelector, CardCertificate>(certificates);
		}
	}

	public static IX509Certificate load(ICardProduct product, ICardConnection connection,
			CardFileSelector path) throws CardApplicationException {
		FileInputStream fIn = null;
		try {
			IFileSystemApplication fileSystem = product
					.createCardApplication(connection,
							IFileSystemApplication.class);
			fIn = new FileInputStream(fileSystem, path);
			// check for uninitialized file
			fIn.mark(1);
			int b = fIn.read();
			if (b <= 0 || b == 0xFF) {
				String msg = "certificate in file [" + path 
						+ "] not loaded, file empty";
				Log.log(Level.INFO, msg);
				throw new CardFileNotFoundException(0x6A, 0x82);
			}
			fIn.reset();
			IX509Certificate certificate = X509CertificateFactory.get()
					.createCertificate(fIn);
			String msg = "certificate in file [" + path 
					+ "] loaded";
			Log.log(Level.INFO, msg);
			return certificate;
		} catch (CardFileNotFoundException ex) {
			String msg = "certificate in file [" + path 
					+ "] not loaded, file not found";
			Log.log(Level.INFO, msg);
			throw ex;
		} catch (Exception e) {
			String msg = "certificate in file [" + path 
					+ "] not loaded: file error " + e.getLocalizedMessage();
			// include the exception only when tracing
			if (Log.isLoggable(Level.TRACE)) {
				Log.log(Level.TRACE, msg, e);
			}
			else {
				Log.log(Level.INFO, msg);
			}
			throw CardApplicationException.create(e);
		} finally {
			StreamTools.close(fIn);
		}
	}

	/**
	 * The card this certificate belonging to.
	 */
	private final ICard card;

	/**
	 * The info describing <i>this</i> certificate.
	 */
	private final ICardCertificateInfo info;

	/**
	 * The certificate loaded from the card.
	 */
	private final IX509Certificate certificate;

	/**
	 * A place to store client attributes
	 */
	private final AttributeMap attributes = new AttributeMap();

	private ICertificateProvider certificateProvider;

	protected static Map<CardFileSelector, CardCertificate> basicGetCardCertificates(
			final ICard card) {
		synchronized (ATTR_CARDCERTIFICATES) {
			Map<CardFileSelector, CardCertificate> certificates = (Map<CardFileSelector, CardCertificate>) card
					.getAttribute(ATTR_CARDCERTIFICATES);
			if (certificates == null) {
				certificates = new HashMap<CardFileSelector, CardCertificate>();
				card.setAttribute(ATTR_CARDCERTIFICATES, certificates);
			}
			return certificates;
		}
	}

	/**
	 * Create a CardCertificate with underlying IX509Certificate instance.
	 * 
	 * @param card
	 *            The card to which this certificate belongs to
	 * @param info
	 *            A {@link ICardCertificateInfo} describing in which context the
	 *            card certificate is used on the card
	 * @param certificate
	 */
	protected CardCertificate(final ICard card, final ICardCertificateInfo info,
			IX509Certificate certificate) {
		super();
		this.info = info;
		this.card = card;
		this.certificate = certificate;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == certificate) {
			return true;
		}
		if (obj instanceof CardCertificate) {
			CardCertificate other = (CardCertificate) obj;
			if (other.certificate == certificate) {
				return true;
			}
			if (getCardFileSelector().equals(other.getCardFileSelector())) {
				if (getCard() == other.getCard()) {
					return true;
				}
			}
			return false;
		}
		if (obj instanceof IX509Certificate) {
			return getCertificate().equals(obj);
		}
		return false;
	}

	/**
	 * The value of the client attribute <code>key</code>.
	 * 
	 * @param key
	 * 
	 * @return The current attribute <code>value</code>
	 * 
	 * @see Attribute
	 */
	public final Object getAttribute(final Object key) {
		return attributes.get(key);
	}

	/**
	 * @see ICardCertificate#getCard()
	 * 
	 * @return
	 */
	@Override
	public ICard getCard() {
		return card;
	}

	/**
	 * The cardfile selector of <i>this</i> certificate.
	 * 
	 * @return The cardfile selector of <i>this</i> certificate.
	 */
	protected Object getCardFileSelector() {
		return info.getSelector();
	}

	/**
	 * Return the underlying certificate of this CardCertificate.
	 * 
	 * @return the underlying Java Certificate.
	 */
	protected IX509Certificate getCertificate() {
		return certificate;
	}

	@Override
	public byte[] getCertificateInfo() throws CertificateEncodingException {
		return getCertificate().getCertificateInfo();
	}

	public ICertificateProvider getCertificateProvider() {
		return certificateProvider;
	}

	@Override
	public Set<String> getCriticalExtensionOIDs() {
		return getCertificate().getCriticalExtensionOIDs();
	}

	@Override
	public byte[] getEncoded() throws CertificateEncodingException {
		return getCertificate().getEncoded();
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		return getCertificate().getExtensionValue(oid);
	}

	/**
	 * The {@link ICardCertificateInfo} describing this CardCertificate
	 * instance.
	 * 
	 */
	@Override
	public ICardCertificateInfo getInfo() {
		return info;
	}

	@Override
	public boolean[] getIssuerUniqueID() {
		return getCertificate().getIssuerUniqueID();
	}

	@Override
	public X500Principal getIssuerX500Principal() {
		return getCertificate().getIssuerX500Principal();
	}

	@Override
	public Set<String> getNonCriticalExtensionOIDs() {
		return getCertificate().getNonCriticalExtensionOIDs();
	}

	@Override
	public Date getNotAfter() {
		return getCertificate().getNotAfter();
	}

	@Override
	public Date getNotBefore() {
		return getCertificate().getNotBefore();
	}

	@Override
	public BigInteger getSerialNumber() {
		return getCertificate().getSerialNumber();
	}

	@Override
	public String getSigAlgName() {
		return getCertificate().getSigAlgName();
	}

	@Override
	public String getSigAlgOID() {
		return getCertificate().getSigAlgOID();
	}

	@Override
	public byte[] getSigAlgParams() {
		return getCertificate().getSigAlgParams();
	}

	@Override
	public byte[] getSignature() {
		return getCertificate().getSignature();
	}

	@Override
	public X500Principal getSubjectX500Principal() {
		return getCertificate().getSubjectX500Principal();
	}

	@Override
	public String getType() {
		return getCertificate().getType();
	}

	@Override
	public int getVersion() {
		return getCertificate().getVersion();
	}

	@Override
	public IX509Attribute getX509Attribute(String oid) {
		return getCertificate().getX509Attribute(oid);
	}

	@Override
	public IX509Attribute[] getX509Attributes() {
		return getCertificate().getX509Attributes();
	}

	@Override
	public IX509Extension getX509Extension(String oid) {
		return certificate.getX509Extension(oid);
	}

	@Override
	public IX509Extension[] getX509Extensions() {
		return certificate.getX509Extensions();
	}

	@Override
	public int hashCode() {
		return getCard().hashCode() + getCardFileSelector().hashCode();
	}

	@Override
	public boolean hasUnsupportedCriticalExtension() {
		return getCertificate().hasUnsupportedCriticalExtension();
	}

	/**
	 * Remove the client <code>attribute</code> from this object
	 * 
	 * @param key
	 * 
	 * @return The former <code>attribute</code> value
	 */
	public final Object removeAttribute(final Object key) {
		return attributes.remove(key);
	}

	/**
	 * Set the client <code>attribute</code> of this object to
	 * <code>value</code>
	 * 
	 * @param key
	 * @param value
	 * 
	 * @return Former <code>attribute</code> value.
	 */
	public final Object setAttribute(final Object key, final Object value) {
		return attributes.put(key, value);
	}

	public void setCertificateProvider(ICertificateProvider certificateProvider) {
		this.certificateProvider = certificateProvider;
	}

	@Override
	public String toString() {
		boolean loaded;
		synchronized (this) {
			loaded = certificate != null;
		}
		return "Path: " + getCardFileSelector().toString() + " Loaded: "
				+ loaded;
	}

}
