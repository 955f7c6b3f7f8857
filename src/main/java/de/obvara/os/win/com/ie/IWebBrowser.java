/*
 * Wraps a native web-browser COM interface and exposes navigation calls that return raw integer
 * status codes instead of throwing. The string getters read a BSTR through a NativeReference, copy
 * it into a Java String for the caller's holder, and then release the native string. navigate
 * turns optional Java arguments into temporary VARIANTs that live only for the length of the
 * native call. Subclasses reuse getNativeWebBrowser, since their native objects are passed up
 * through this constructor.
 */
package de.obvara.os.win.com.ie;

import de.obvara.nativec.api.IValueHolder;
import de.obvara.nativec.type.NativeReference;
import de.obvara.nativec.type.NativeWideString;
import de.obvara.os.win.com.ComTools;
import de.obvara.os.win.com.IDispatch;
import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.ie.nativec._IWebBrowser;
import de.obvara.os.win.com.nativec._OLEAUT32NI;
import de.obvara.os.win.com.nativec._VARIANT;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IWebBrowser extends IDispatch {

	/**
	 * Shared handle to the OLE automation bindings, used here only to release strings returned by
	 * the native getters.
	 */
	private static _OLEAUT32NI OleautNI = _OLEAUT32NI.Instance;

	/**
	 * Value of the constant {@link IWebBrowser#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{EAB22AC1-30C1-11CF-A7EB-0000C05BAE0B}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IWebBrowser> TypeIWebBrowser = new IUnknown.ComType<IWebBrowser>(
			IWebBrowser.class, _IWebBrowser.META, Clsid);

	public IWebBrowser(_IWebBrowser nativeObject) {
		super(nativeObject);
	}

	public int getLocationName(IValueHolder<String> locationName) {
		NativeReference refLocationName = NativeReference
				.create(NativeWideString.META);
		int c = getNativeWebBrowser().get_LocationName(refLocationName);
		// On a nonzero status the holder is left unchanged and nothing is freed.
		if (c == 0) {
			NativeWideString nwsLocationName = (NativeWideString) refLocationName
					.getValue();
			String sLocationName = nwsLocationName.stringValue();
			locationName.set(sLocationName);
			OleautNI.SysFreeString(nwsLocationName);
		}
		return c;
	}

	public int getLocationURL(IValueHolder<String> locationURL) {
		NativeReference refLocationURL = NativeReference
				.create(NativeWideString.META);
		int c = getNativeWebBrowser().get_LocationURL(refLocationURL);
		if (c == 0) {
			NativeWideString nwsLocationURL = (NativeWideString) refLocationURL
					.getValue();
			String sLocationURL = nwsLocationURL.stringValue();
			locationURL.set(sLocationURL);
			// The text is copied into a Java String before this free, so the holder's value stays
			// valid after the native memory is released.
			OleautNI.SysFreeString(nwsLocationURL);
		}
		return c;
	}

	public _IWebBrowser getNativeWebBrowser() {
		return (_IWebBrowser) getNativeObject();
	}

	public int goBack() {
		return getNativeWebBrowser().GoBack();
	}

	public int goForward() {
		return getNativeWebBrowser().GoForward();
	}

	public int goHome() {
		return getNativeWebBrowser().GoHome();
	}

	/**
	 * Each null argument reaches the native Navigate call as a null VARIANT without any
	 * allocation; the url string is handed over as is.
	 */
	public int navigate(String url, Object flags, Object targetFrameName,
			Object postData, Object headers) {
		_VARIANT vFlags = null;
		if (flags != null) {
			vFlags = ComTools.variantNewInit(flags);
		}
		_VARIANT vTargetFrameName = null;
		if (targetFrameName != null) {
			vTargetFrameName = ComTools.variantNewInit(targetFrameName);
		}
		_VARIANT vPostData = null;
		if (postData != null) {
			vPostData = ComTools.variantNewInit(postData);
		}
		_VARIANT vHeaders = null;
		if (headers != null) {
			vHeaders = ComTools.variantNewInit(headers);
		}
		int c = getNativeWebBrowser().Navigate(url, vFlags, vTargetFrameName,
				vPostData, vHeaders);
		// Temporary VARIANTs are released whether or not Navigate succeeded, and only the ones
		// that were actually allocated.
		if (vFlags != null) {
			ComTools.freeNative(vFlags);
		}
		if (vTargetFrameName != null) {
			ComTools.freeNative(vTargetFrameName);
		}
		if (vPostData != null) {
			ComTools.freeNative(vPostData);
		}
		if (vHeaders != null) {
			ComTools.freeNative(vHeaders);
		}
		return c;
	}

	public int refresh() {
		return getNativeWebBrowser().Refresh();
	}
}
