/*
 * Binds the EnumDisplayDevicesA export of the user32 library once, in the private constructor run
 * when the static singleton DcNI is created. It exposes that export as a Java method that forwards
 * its four arguments unchanged and returns the native result as a Boolean.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeFunction;
import de.obvara.nativec.api.INativeLibrary;
import de.obvara.nativec.type.NativeString;
import de.obvara.os.win.platformsdk.nativec.LibUser32;
import de.obvara.os.win.platformsdk.wingdi.nativec.DISPLAY_DEVICE;

public class DeviceContextFunctions {
	private static final INativeLibrary LIB = LibUser32.getLib();

	public static DeviceContextFunctions DcNI = new DeviceContextFunctions();

	private INativeFunction EnumDisplayDevices;



	private DeviceContextFunctions() {
		this.EnumDisplayDevices = LIB	.getFunction("EnumDisplayDevicesA");
	}

	public boolean EnumDisplayDevices(NativeString lpDevice,
			int iDevNum,
			DISPLAY_DEVICE lpDisplayDevice,
			int dwFlags) {
		return EnumDisplayDevices.invoke(Boolean.class, new Object[] {lpDevice, iDevNum, lpDisplayDevice, dwFlags });
	}
	
}
