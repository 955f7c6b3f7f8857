/*
 * Wraps a native COM interface that takes an application registration name. createInstance creates
 * the object through Ole.createInstance and returns it typed by
 * TypeIApplicationAssociationRegistrationUI. launchAdvancedAssociationUIPlain forwards the name to
 * the native method and returns its status. launchAdvancedAssociationUI turns any status other
 * than S_OK into a WinerrorException.
 */
package de.obvara.os.win.com.shobjidl;

import de.obvara.os.win.com.IUnknown;
import de.obvara.os.win.com.Ole;
import de.obvara.os.win.com.constant.WinerrorCOMStatusCodes;
import de.obvara.os.win.com.shobjidl.nativec._IApplicationAssociationRegistrationUI;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.rpcdce.GUID;

public class IApplicationAssociationRegistrationUI extends IUnknown {

	/**
	 * Value of the constant {@link IApplicationAssociationRegistrationUI#Clsid}
	 * .
	 */
	public static GUID Clsid;

	static {
		String value = "{1F76A169-F994-40AC-8FC8-0959E8874710}";
		try {
			Clsid = Ole.clsidFromString(value);
		} catch (WinerrorException e) {
			throw new RuntimeException(e);
		}
	}

	public static IUnknown.ComType<IApplicationAssociationRegistrationUI> TypeIApplicationAssociationRegistrationUI = new IUnknown.ComType<IApplicationAssociationRegistrationUI>(
			IApplicationAssociationRegistrationUI.class,
			_IApplicationAssociationRegistrationUI.META, Clsid);

	public static IApplicationAssociationRegistrationUI createInstance(
			int dwClsContext) throws WinerrorException {
		// This class identifier is parsed anew on every call and differs from Clsid, which travels
		// inside the ComType; a parse failure propagates as WinerrorException.
		GUID clsid = Ole.clsidFromString("{1968106D-F3B5-44CF-890E-116FCB9ECEF1}");
		return Ole
				.createInstance(clsid, null, dwClsContext,
						TypeIApplicationAssociationRegistrationUI);
	}

	public IApplicationAssociationRegistrationUI(
			_IApplicationAssociationRegistrationUI nativeObject) {
		super(nativeObject);
	}

	/**
	 * @return The {@link _IApplicationAssociationRegistrationUI} wrapped by the
	 *         receiver.
	 */
	public _IApplicationAssociationRegistrationUI getNativeApplicationRegistrationUI() {
		return (_IApplicationAssociationRegistrationUI) getNativeObject();
	}

	public void launchAdvancedAssociationUI(String pszAppRegName)
			throws WinerrorException {
		int c = launchAdvancedAssociationUIPlain(pszAppRegName);
		// Only exactly S_OK passes; S_FALSE or any other nonzero code is thrown carrying that
		// code.
		if (c != WinerrorCOMStatusCodes.S_OK) {
			throw new WinerrorException(c);
		}
	}

	public int launchAdvancedAssociationUIPlain(String pszAppRegName) {
		return getNativeApplicationRegistrationUI()
				.LaunchAdvancedAssociationUI(pszAppRegName);
	}

}
