/*
 * Binds the IWebBrowser2 Clsid and native META into a ComType descriptor. It adds no methods, so
 * every call comes from IWebBrowserApp and IWebBrowser, to which the constructor forwards the
 * native object.
 */
package de.obvara.os.win.com.ie;

import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.ie.nativec._IWebBrowser2;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IWebBrowser2 extends IWebBrowserApp {

	/**
	 * Value of the constant {@link IWebBrowser2#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{D30C1661-CDAF-11D0-8A3E-00C04FC9E26E}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IWebBrowser2> TypeIWebBrowser2 = new IUnknown.ComType<IWebBrowser2>(
			IWebBrowser2.class, _IWebBrowser2.META, Clsid);

	public IWebBrowser2(_IWebBrowser2 nativeObject) {
		super(nativeObject);
	}

}
