/*
 * Extends the browser wrapper with quit, which forwards to the native Quit and returns its status
 * code unchanged. The static block parses Clsid before TypeIWebBrowserApp is built from it and the
 * native META.
 */
package de.obvara.os.win.com.ie;

import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.ie.nativec._IWebBrowserApp;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IWebBrowserApp extends IWebBrowser {

	/**
	 * Value of the constant {@link IWebBrowserApp#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{0002DF05-0000-0000-C000-000000000046}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			// A parse failure escapes class initialization, so the class cannot be used
			// afterwards.
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IWebBrowserApp> TypeIWebBrowserApp = new IUnknown.ComType<IWebBrowserApp>(
			IWebBrowserApp.class, _IWebBrowserApp.META, Clsid);

	public IWebBrowserApp(_IWebBrowserApp nativeObject) {
		super(nativeObject);
	}

	public _IWebBrowserApp getNativeWebBrowserApp() {
		return (_IWebBrowserApp) getNativeObject();
	}

	public int quit() {
		return getNativeWebBrowserApp().Quit();
	}

}
