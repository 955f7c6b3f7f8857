/*
 * Opens a signing session on the generic session device by creating an ISigner application with
 * this step's arguments. It then hands the device's current session to later steps as the
 * processor result, and SessionDigestSignerCloser disposes it.
 */
package de.obvara.stage.security.device.session.signature;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.security.app.signature.ISigner;
import de.obvara.security.device.DeviceTools;
import de.obvara.security.device.session.device.GenericSessionDevice;
import de.obvara.security.device.session.device.GenericSessionDeviceProvider;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.yalf.api.ILogger;

/**
 * Create a session on the underlying token. The session object is returned as
 * the result.
 * 
 */
public class SessionDigestSignerOpener extends CommonProcessor {

	private static ILogger Log = PACKAGE.Log;

	private static IMessageBundle Msg = PACKAGE.Messages;

	public SessionDigestSignerOpener(IFactory factory) {
		super(factory);
	}

	@Override
	protected void basicRun() throws Exception {
		super.basicRun();
		GenericSessionDevice device = (GenericSessionDevice) DeviceTools
				.toDevice(GenericSessionDeviceProvider.class, null);
		// The signer is created for its effect on the device, and only the session is kept
		// afterwards.
		ISigner signer = (ISigner) device.createApplication(
				ISigner.class.getName(), getArgs());
		// The session is read after the signer exists, so the one in place at that point becomes
		// the result.
		setResult(device.getSessionProvider().getSession());
		ok();
	}
}
