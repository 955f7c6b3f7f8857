/*
 * Builds ISigner instances from the generic session device and reports PKCS#1 support to the
 * CommonStageSignerFactory base. basicCreateInstance first obtains the device through
 * createDevice, then asks it for the ISigner application with the caller's arguments.
 */
package de.obvara.stage.security.device.session.signature;

import com.rentatix.security.device.common.signing.CommonStageSignerFactory;

import de.obvara.security.app.signature.ISigner;
import de.obvara.security.device.DeviceTools;
import de.obvara.security.device.IDevice;
import de.obvara.security.device.session.device.GenericSessionDeviceProvider;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.yalf.api.ILogger;

/**
 * Create a {@link ISigner}
 * 
 */
public class SessionDigestSignerFactory extends CommonStageSignerFactory {
	static public final String ID = SessionDigestSignerFactory.class.getName();

	static private IMessageBundle Msg = PACKAGE.Messages;

	static private ILogger Log = PACKAGE.Log;

	public SessionDigestSignerFactory() {
		super();
	}

	@Override
	protected Object basicCreateInstance(IArgs args)
			throws ObjectCreationException {
		IDevice device = createDevice(args);
		// The device picks the application by the ISigner interface name, and the cast fails at
		// once if it returns anything else.
		return (ISigner) device.createApplication(ISigner.class.getName(), args);
	}

	@Override
	protected IDevice createDevice(IArgs args) throws ObjectCreationException {
		// The device comes from the provider class alone, whatever args hold.
		return DeviceTools.toDevice(GenericSessionDeviceProvider.class, null);
	}

	@Override
	public Class<?> getResultType() {
		// The declared result type is Object, although the instances built are ISigners.
		return Object.class;
	}

	@Override
	public boolean supportsPkcs1() {
		return true;
	}
}
