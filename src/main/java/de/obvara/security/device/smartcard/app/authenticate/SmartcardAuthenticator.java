/*
 * Adapts a smartcard authentication application to the common authenticator lifecycle. The
 * constructor reads the card holder certificate once and seeds a certificate path from it.
 * Authentication pushes the prompt to the card and then runs the card's own authentication, and
 * signing is delegated to the card. In both, card exceptions are translated into the matching
 * security application exceptions. Deauthentication resets the card application, and disposal
 * closes its card connection. The PIN and password provider are forwarded to both the base class
 * and the card application, so the two stay in step.
 */
package de.obvara.security.device.smartcard.app.authenticate;

import de.obvara.security.app.AuthenticationCanceled;
import de.obvara.security.app.AuthenticationFailed;
import de.obvara.security.app.AuthenticationTimeout;
import de.obvara.security.app.SecurityApplicationException;
import de.obvara.security.app.authentication.CommonAuthenticator;
import de.obvara.security.app.validation.ValidationTools;
import de.obvara.security.certificate.CertificateTools;
import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.certificate.IX509PublicKeyCertificate;
import de.obvara.security.certificate.common.CollectionCertificateProvider;
import de.obvara.security.certificate.provider.CompositeCertificateProvider;
import de.obvara.security.certificate.provider.standard.AdditionalCertificateProvider;
import de.obvara.security.device.IDevice;
import de.obvara.security.smartcard.app.common.IAuthenticateApplication;
import de.obvara.security.smartcard.card.CardException;
import de.obvara.security.smartcard.model.ICardHolderCertificate;
import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.security.smartcard.model.app.CardAuthenticationCanceledException;
import de.obvara.security.smartcard.model.app.CardAuthenticationFailedException;
import de.obvara.security.smartcard.model.app.CardAuthenticationTimeout;
import de.obvara.tools.authenticate.IPasswordProvider;
import de.obvara.tools.crypto.Secret;

import java.util.ArrayList;
import java.util.List;

public class SmartcardAuthenticator extends CommonAuthenticator {

	final private IAuthenticateApplication cardApplication;

	/**
	 * Read from the card application once at construction and never refreshed, so getCertificate,
	 * getLabel and buildCertificatePath all work on this snapshot.
	 */
	final private ICardHolderCertificate certificate;

	/**
	 * Lazily built by getLabel on first use and then kept for the object's lifetime.
	 */
	private String label;

	protected SmartcardAuthenticator(IDevice device,
			IAuthenticateApplication cardApplication) {
		super(device);
		this.cardApplication = cardApplication;
		this.certificate = cardApplication.getCardHolderCertificate();
		// Seed path: the holder certificate first, then its CA certificates in the order
		// sortCertificates returns. buildCertificatePath can later replace it with a resolved
		// chain.
		List<IX509PublicKeyCertificate> cpath = new ArrayList<IX509PublicKeyCertificate>();
		cpath.add(certificate);
		cpath.addAll(CertificateTools.sortCertificates(certificate
				.getCACertificates()));
		setCertificatePath(cpath.toArray(new IX509PublicKeyCertificate[cpath
				.size()]));
	}

	@Override
	protected void basicAuthenticate() throws SecurityApplicationException {
		// Base class steps run first; the prompt must reach the card before authenticate() so that
		// the card application can show it during PIN entry.
		super.basicAuthenticate();
		try {
			getCardApplication().setAuthenticationPrompt(
					getAuthenticationPrompt());

			getCardApplication().authenticate();
		} catch (CardAuthenticationCanceledException e) {
			// Cancel, failure and timeout each map to their security application counterpart so
			// callers can tell them apart; any other CardApplicationException becomes a generic
			// SecurityApplicationException.
			throw new AuthenticationCanceled(e.getLocalizedMessage(), e);
		} catch (CardAuthenticationFailedException e) {
			throw new AuthenticationFailed(e.getLocalizedMessage(), e);
		} catch (CardAuthenticationTimeout e) {
			throw new AuthenticationTimeout(e.getLocalizedMessage(), e);
		} catch (CardApplicationException e) {
			throw new SecurityApplicationException(e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void basicDeauthenticate() throws SecurityApplicationException {
		super.basicDeauthenticate();
		if (getCardApplication() != null) {
			try {
				// Reset clears the card-side authentication state, so the next basicAuthenticate
				// has to authenticate against the card again.
				getCardApplication().reset();
			} catch (CardApplicationException e) {
				throw new SecurityApplicationException(e);
			}
		}
	}

	@Override
	protected void basicDispose() {
		super.basicDispose();
		if (getCardApplication() != null) {
			try {
				// A CardException from closing is swallowed so that disposal always completes once
				// the base dispose has run.
				getCardApplication().getCardConnection().close(0);
			} catch (CardException e) {
			}
		}
	}

	protected byte[] basicSign(byte[] bytesToSign)
			throws SecurityApplicationException {
		try {
			byte[] result = getCardApplication().sign(bytesToSign);
			// The card's signature passes through checkExpectedResult before it is returned.
			checkExpectedResult(result, bytesToSign);
			return result;
		} catch (SecurityApplicationException e) {
			// Rethrown unchanged so that the catch-all for Exception below does not wrap it a
			// second time.
			throw e;
		} catch (CardAuthenticationCanceledException e) {
			throw new AuthenticationCanceled(e.getLocalizedMessage(), e);
		} catch (CardAuthenticationFailedException e) {
			throw new AuthenticationFailed(e.getLocalizedMessage(), e);
		} catch (CardAuthenticationTimeout e) {
			throw new AuthenticationTimeout(e.getLocalizedMessage(), e);
		} catch (Exception e) {
			// Every remaining exception, runtime ones included, is wrapped with its localized
			// message as the text.
			throw new SecurityApplicationException(e.getLocalizedMessage(), e);
		}
	}

	public void buildCertificatePath() {
		// Without a holder certificate, the path is set to an empty array rather than left at the
		// constructor's value.
		if (getCertificate() == null) {
			setCertificatePath(new IX509PublicKeyCertificate[0]);
			return;
		}
		IX509Certificate[] result;
		// The lookup sees AdditionalCertificateProvider.get() together with the card's own CA
		// certificates, and both are offered to ValidationTools.getCertificatePath.
		CompositeCertificateProvider compositeCertificateProvider = new CompositeCertificateProvider();
		CollectionCertificateProvider certificateProvider = null;
		try {
			compositeCertificateProvider
					.registerCertificateProvider(AdditionalCertificateProvider
							.get());
			List<IX509PublicKeyCertificate> caCerts = new ArrayList<IX509PublicKeyCertificate>(
					getCertificate().getCACertificates());
			certificateProvider = new CollectionCertificateProvider(caCerts);
			compositeCertificateProvider
					.registerCertificateProvider(certificateProvider);
			result = ValidationTools.getCertificatePath(getCertificate(), true,
					compositeCertificateProvider);
		} finally {
			// Runs even if path resolution throws, so neither provider stays registered on the
			// composite.
			compositeCertificateProvider
					.unregisterCertificateProvider(AdditionalCertificateProvider
							.get());
			compositeCertificateProvider
					.unregisterCertificateProvider(certificateProvider);
		}
		if ((result == null) || (result.length == 0)) {
			// we at least know one certificate on the chip (or the signers one)
			setCertificatePath(new IX509PublicKeyCertificate[] { getCertificate() });
			return;
		}
		// The typed copy is needed because setCertificatePath takes IX509PublicKeyCertificate[].
		// System.arraycopy throws ArrayStoreException if an element is not of that type.
		IX509PublicKeyCertificate[] path = new IX509PublicKeyCertificate[result.length];
		System.arraycopy(result, 0, path, 0, result.length);
		setCertificatePath(path);
	}

	/**
	 * Hook for verifying the signature result; currently performs no check.
	 * 
	 * @throws SecurityApplicationException
	 */
	private void checkExpectedResult(byte[] result, byte[] bytesToSign)
			throws SecurityApplicationException {
	}

	protected IAuthenticateApplication getCardApplication() {
		return cardApplication;
	}

	@Override
	protected ICardHolderCertificate getCertificate() {
		return certificate;
	}

	public String getLabel() {
		if (label == null) {
			// Format is "<subject label> @ <terminal name>". Building it the first time needs a
			// live card connection to read the terminal name.
			StringBuilder sb = new StringBuilder();
			sb.append(CertificateTools.getSubjectLabel(certificate));
			sb.append(" @ ");
			sb.append(getCardApplication().getCardConnection().getCardTerminal()
					.getName());
			label = sb.toString();
		}
		return label;
	}

	@Override
	public boolean isValid() {
		if (!super.isValid()) {
			return false;
		}
		// Valid only if the base is valid and the card application exists and reports itself
		// valid.
		if ((getCardApplication() == null) || !getCardApplication().isValid()) {
			return false;
		}
		return true;
	}

	@Override
	public void setAuthenticationPin(Secret pin) {
		super.setAuthenticationPin(pin);
		// The same PIN is given to the card application so it can authenticate without asking
		// again.
		getCardApplication().setAuthenticationPin(pin);
	}

	@Override
	public void setPasswordProvider(IPasswordProvider passwordProvider) {
		super.setPasswordProvider(passwordProvider);
		getCardApplication().setPasswordProvider(passwordProvider);
	}

	@Override
	public String toString() {
		// Delegates to getLabel, so the first toString call also reads the card terminal name.
		return getLabel();
	}

}
