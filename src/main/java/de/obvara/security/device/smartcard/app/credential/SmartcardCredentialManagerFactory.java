/*
 * Builds SmartcardCredentialManager instances for a SmartcardDevice. The device runs a callback
 * with an AbstractCredentialApp chosen from the args; unlike the authenticator factory, no key
 * name is passed for the selection. The callback checks the new manager against the descriptor's
 * policy and logs any notices as warnings without rejecting it. Failures in the callback are
 * wrapped in RuntimeException, and the outer catch converts the chain into
 * ObjectCreationException.
 */
package de.obvara.security.device.smartcard.app.credential;

import de.obvara.security.app.ISecurityApplicationPolicy;
import de.obvara.security.app.common.CommonSecurityApplicationFactory;
import de.obvara.security.device.smartcard.device.SmartcardDevice;
import de.obvara.security.smartcard.app.common.AbstractCredentialApp;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.validation.IValidationResult;
import de.obvara.tools.validation.ValidationTools;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

public class SmartcardCredentialManagerFactory
		extends
			CommonSecurityApplicationFactory<SmartcardDevice, SmartcardCredentialManager> {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private final static ILogger Log = PACKAGE.Log;

	public SmartcardCredentialManagerFactory() {
		super();
	}

	@Override
	protected SmartcardCredentialManager basicCreateApp(IArgs args)
			throws ObjectCreationException {
		try {
			return getDevice().withCardApplication(
					AbstractCredentialApp.class, args, null,
					(AbstractCredentialApp app) -> {
						try {
							SmartcardCredentialManager credentialManager = new SmartcardCredentialManager(
									getDevice(), app);
							ISecurityApplicationPolicy policy = getDescriptor()
									.getPolicy();
							if (policy != null) {
								IValidationResult result = policy
										.validate(credentialManager);
								// A non-empty notice list only produces a warning log entry; the
								// manager is still returned.
								if (result.getNotices().size() > 0) {
									Log.log(
											Level.WARN,
											ValidationTools.getSummary(result));
								}
							}
							return credentialManager;
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					});
		} catch (Exception e) {
			// Looks through the cause chain, including the RuntimeException from the callback, for
			// an ObjectCreationException to throw.
			throw ExceptionTools.createTypedFromChain(e,
					ObjectCreationException.class);
		}
	}

	public Class<SmartcardCredentialManager> getResultType() {
		return SmartcardCredentialManager.class;
	}

}
