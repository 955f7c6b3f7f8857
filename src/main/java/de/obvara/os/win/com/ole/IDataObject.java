/*
 * Wraps a native data-object COM interface without adding operations; callers reach native methods
 * through getNativeOleDataObject. The Clsid is parsed in the class initializer. TypeIDataObject,
 * declared after it, pairs that value with the native META so wrappers can be built from raw
 * pointers.
 */
package de.obvara.os.win.com.ole;

import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.ole.nativec._IDataObject;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IDataObject extends IUnknown {

	/**
	 * Value of the constant {@link IDataObject#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{0000010E-0000-0000-C000-000000000046}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IDataObject> TypeIDataObject = new IUnknown.ComType<IDataObject>(
			IDataObject.class, _IDataObject.META, Clsid);

	public IDataObject(_IDataObject nativeObject) {
		super(nativeObject);
	}

	public _IDataObject getNativeOleDataObject() {
		return (_IDataObject) super.getNativeObject();
	}

}
