/*
 * Wraps a native client-site COM interface without adding behavior; getNativeOleClientSite exposes
 * the typed native object for direct calls. Class initialization parses Clsid first and then
 * builds TypeIOleClientSite from it. A bad identifier string therefore fails class loading through
 * a RuntimeException instead of yielding a descriptor with a null identifier.
 */
package de.obvara.os.win.com.ole;

import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.ole.nativec._IOleClientSite;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IOleClientSite extends IUnknown {

	/**
	 * Value of the constant {@link IOleClientSite#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{00000118-0000-0000-C000-000000000046}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IOleClientSite> TypeIOleClientSite = new IUnknown.ComType<IOleClientSite>(
			IOleClientSite.class, _IOleClientSite.META, Clsid);

	public IOleClientSite(_IOleClientSite nativeObject) {
		super(nativeObject);
	}

	public _IOleClientSite getNativeOleClientSite() {
		return (_IOleClientSite) super.getNativeObject();
	}

}
