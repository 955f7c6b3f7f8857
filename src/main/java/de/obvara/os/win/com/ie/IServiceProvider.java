/*
 * Wraps a native service-provider COM interface and turns its QueryService call into a typed Java
 * result. queryService passes the service GUID and the requested type's GUID to the native method.
 * On success it converts the raw pointer it gets back into a wrapper through the requested ComType
 * and stores that in the caller's holder.
 */
package de.obvara.os.win.com.ie;

import de.obvara.nativec.api.IValueHolder;
import de.obvara.nativec.type.NativeReference;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.ie.nativec._IServiceProvider;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;
import de.obvara.os.win.platformsdk.rpcdce.nativec._GUID;

public class IServiceProvider extends IUnknown {

	/**
	 * Value of the constant {@link IServiceProvider#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{6D5140C1-7436-11CE-8034-00AA006009FA}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This must stay below the static block: static initializers run in textual order, so an
	 * earlier declaration would capture a null Clsid.
	 */
	public static IUnknown.ComType<IServiceProvider> TypeIServiceProvider = new IUnknown.ComType<IServiceProvider>(
			IServiceProvider.class, _IServiceProvider.META, Clsid);

	public IServiceProvider(_IServiceProvider nativeObject) {
		super(nativeObject);
	}

	public _IServiceProvider getNativeServiceProvider() {
		return (_IServiceProvider) getNativeObject();
	}

	public <U extends IUnknown> int queryService(GUID guidService,
			IUnknown.ComType<U> intRequested, IValueHolder<U> service) {
		NativeReference refService = NativeReference
				.create(NativeVoid.META);
		int c = getNativeServiceProvider().QueryService(
				(_GUID) guidService.getNativeObject(),
				(_GUID) intRequested.getGuid().getNativeObject(), refService);
		// Only a zero status fills the holder; any other code, including S_FALSE, leaves it
		// untouched and is returned for the caller to check.
		if (c == 0) {
			NativeVoid ncService = (NativeVoid) refService.getValue();
			long addr = ncService.getNativeHandle().getAddress();
			U intService = intRequested.createObject(addr);
			service.set(intService);
		}
		return c;
	}

}
