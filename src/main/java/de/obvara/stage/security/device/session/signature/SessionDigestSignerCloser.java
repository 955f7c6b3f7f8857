/*
 * Ends the signing session held by the generic session device, if one is open, as a processor step
 * that reports success either way.
 */
package de.obvara.stage.security.device.session.signature;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.security.device.DeviceTools;
import de.obvara.security.device.session.device.GenericSessionDevice;
import de.obvara.security.device.session.device.GenericSessionDeviceProvider;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.session.ISession;
import de.obvara.tools.yalf.api.ILogger;

/**
 * Close an open session on the underlying token.
 * 
 */
public class SessionDigestSignerCloser extends CommonProcessor {

	private static ILogger Log = PACKAGE.Log;

	private static IMessageBundle Msg = PACKAGE.Messages;

	static public final String ARG_SESSION = "session";

	public SessionDigestSignerCloser(IFactory factory) {
		super(factory);
	}

	@Override
	protected void basicRun() throws Exception {
		super.basicRun();
		// Resolves the device with the same provider-class lookup that SessionDigestSignerOpener
		// uses, and the cast fails if the device found is not a GenericSessionDevice.
		GenericSessionDevice device = (GenericSessionDevice) DeviceTools
				.toDevice(GenericSessionDeviceProvider.class, null);
		ISession session = device.getSessionProvider().getSession();
		// With no open session there is nothing to dispose, and the step still succeeds.
		if (session != null) {
			session.dispose();
		}
		ok();
	}
}
