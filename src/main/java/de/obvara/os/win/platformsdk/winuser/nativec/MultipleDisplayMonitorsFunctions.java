/*
 * Looks up five user32 monitor functions once, in the private constructor run when the static
 * singleton MdmNI is created. Each is exposed as a Java method that packs its arguments into an
 * Object array and invokes the native function with the Java return type it expects. The
 * MonitorFrom methods yield HMONITOR objects, and GetMonitorInfo fills a _MONITORINFOEX that the
 * caller supplies.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeCallback;
import de.obvara.nativec.api.INativeFunction;
import de.obvara.nativec.api.INativeLibrary;
import de.obvara.nativec.type.NativeLongLP64Type;
import de.obvara.os.win.platformsdk.nativec.LibUser32;
import de.obvara.os.win.platformsdk.windef.nativec.HWND;
import de.obvara.os.win.platformsdk.windef.nativec._RECT;
import de.obvara.os.win.platformsdk.wingdi.nativec.HDC;

public class MultipleDisplayMonitorsFunctions {
	private static final INativeLibrary LIB = LibUser32.getLib();

	public static MultipleDisplayMonitorsFunctions MdmNI = new MultipleDisplayMonitorsFunctions();

	private INativeFunction EnumDisplayMonitors;

	private INativeFunction GetMonitorInfo;

	private INativeFunction MonitorFromPoint;

	private INativeFunction MonitorFromRect;

	private INativeFunction MonitorFromWindow;


	private MultipleDisplayMonitorsFunctions() {
		this.EnumDisplayMonitors = LIB.getFunction("EnumDisplayMonitors");
		this.GetMonitorInfo = LIB.getFunction("GetMonitorInfoA");
		this.MonitorFromPoint = LIB.getFunction("MonitorFromPoint");
		this.MonitorFromRect = LIB.getFunction("MonitorFromRect");
		this.MonitorFromWindow = LIB.getFunction("MonitorFromWindow");
	}

	public boolean EnumDisplayMonitors(HDC hdc, _RECT lprcClip,
			INativeCallback lpfnEnum, long dwData) {
		// dwData goes through NativeLongLP64Type.coerce rather than as a raw Java long, so it
		// reaches the native side in the width that type defines for the running platform. The
		// native code calls lpfnEnum once for each monitor it enumerates.
		return EnumDisplayMonitors.invoke(Boolean.class,
				new Object[] { hdc, lprcClip, lpfnEnum, NativeLongLP64Type.coerce(dwData) });
	}

	public boolean GetMonitorInfo(HMONITOR hMonitor, _MONITORINFOEX lpmi) {
		// lpmi should come from the no-argument _MONITORINFOEX constructor, which fills cbSize.
		// The native call then writes the rectangles, flags and device name into that struct's
		// memory.
		return GetMonitorInfo.invoke(Boolean.TYPE, new Object[] { hMonitor,
				lpmi });
	}

	public HMONITOR MonitorFromPoint(_POINT pt, int dwFlags) {
		// The point is passed by value as its raw bytes rather than as a reference to the struct,
		// matching a native parameter that takes the POINT itself.
		return MonitorFromPoint.invoke(HMONITOR.class, new Object[] {
				pt.getBytes(), dwFlags });
	}

	public HMONITOR MonitorFromRect(_RECT lprc, int dwFlags) {
		return MonitorFromRect.invoke(HMONITOR.class, new Object[] { lprc,
				dwFlags });
	}

	public HMONITOR MonitorFromWindow(HWND hwnd, int dwFlags) {
		return MonitorFromWindow.invoke(HMONITOR.class, new Object[] { hwnd,
				dwFlags });
	}
}
