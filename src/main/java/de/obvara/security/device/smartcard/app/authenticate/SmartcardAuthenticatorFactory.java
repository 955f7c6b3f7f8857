/*
 * Builds SmartcardAuthenticator instances for a SmartcardDevice. basicCreateApp asks the device to
 * run a callback with an IAuthenticateApplication selected from the args under "signerIdentifier".
 * The callback optionally resolves the authenticator's certificate path and wires in the password
 * provider and prompt. It then lets the device prepare authentication from "signerPassword" and
 * the holder certificate, and checks the result against the descriptor's policy. Checked failures
 * inside the callback are wrapped and later turned back into ObjectCreationException.
 */
package de.obvara.security.device.smartcard.app.authenticate;

import de.obvara.security.app.ISecurityApplicationPolicy;
import de.obvara.security.app.common.CommonSecurityApplicationFactory;
import de.obvara.security.device.smartcard.device.SmartcardDevice;
import de.obvara.security.smartcard.app.common.IAuthenticateApplication;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.validation.IValidationResult;
import de.obvara.tools.validation.ValidationTools;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

public class SmartcardAuthenticatorFactory
		extends
			CommonSecurityApplicationFactory<SmartcardDevice, SmartcardAuthenticator> {

	private final static ILogger Log = PACKAGE.Log;

	public SmartcardAuthenticatorFactory() {
		super();
	}

	@Override
	protected SmartcardAuthenticator basicCreateApp(IArgs args)
			throws ObjectCreationException {
		try {
			return getDevice().withCardApplication(
					IAuthenticateApplication.class, args, "signerIdentifier",
					(IAuthenticateApplication app) -> {
						try {
							SmartcardAuthenticator authenticator = new SmartcardAuthenticator(
									getDevice(), app);
							if (isIncludeCertificatePath(args)) {
								try {
									// Failures are ignored, so the authenticator keeps the seed
									// path set by its constructor.
									authenticator.buildCertificatePath();
								} catch (Exception x) {
									// ignore
								}
							}
							authenticator
									.setPasswordProvider(getPasswordProvider(args));
							authenticator
									.setAuthenticationPrompt(getAuthenticationPrompt(args));
							// Called after the password provider and prompt are set, so the
							// device's setup sees them on the authenticator.
							getDevice().initAuthentication(authenticator, args,
									"signerPassword",
									app.getCardHolderCertificate());
							ISecurityApplicationPolicy policy = getDescriptor()
									.getPolicy();
							if (policy != null) {
								IValidationResult result = policy
										.validate(authenticator);
								// Policy notices are only logged as warnings; the authenticator is
								// returned regardless.
								if (result.getNotices().size() > 0) {
									Log.log(
											Level.WARN,
											ValidationTools.getSummary(result));
								}
							}
							return authenticator;
						} catch (Exception e) {
							// Wrapped in RuntimeException to leave the callback; the outer catch
							// unwraps the chain.
							throw new RuntimeException(e);
						}
					});
		} catch (Exception e) {
			// Searches the exception chain for an ObjectCreationException, so callers see a single
			// checked type.
			throw ExceptionTools.createTypedFromChain(e,
					ObjectCreationException.class);
		}
	}

	public Class<SmartcardAuthenticator> getResultType() {
		return SmartcardAuthenticator.class;
	}

	public boolean isIncludeCertificatePath(IArgs args) {
		// "includeCertificatePath" wins when present, otherwise "includeCertificateChain",
		// otherwise true. With only includeCertificateChain=false the result is false; with
		// neither key set it is true.
		return ArgTools.getBool(args, "includeCertificatePath",
				ArgTools.getBool(args, "includeCertificateChain", true));
	}

}
