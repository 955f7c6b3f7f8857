/*
 * Wraps a native picture-dispatch COM interface pointer as a typed IDispatch subclass. The class
 * initializer parses the Clsid string once. TypeIPictureDisp is declared after that block, so it
 * captures the parsed value together with the native META, letting generic code build wrappers
 * from raw pointers.
 */
package de.obvara.os.win.com.controls;

import de.obvara.os.win.com.IDispatch;
import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.controls.nativec._IPictureDisp;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IPictureDisp extends IDispatch {

	/**
	 * Value of the constant {@link IPictureDisp#Clsid}.
	 */
	public static GUID Clsid;

	static {
		String value = "{7BF80981-BF32-101A-8BBB-00AA00300CAB}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IPictureDisp> TypeIPictureDisp = new IUnknown.ComType<IPictureDisp>(
			IPictureDisp.class, _IPictureDisp.META, Clsid);

	public IPictureDisp(_IPictureDisp nativeObject) {
		super(nativeObject);
	}

	public _IPictureDisp getNativePictureDisp() {
		return (_IPictureDisp) super.getNativeObject();
	}

}
