/*
 * Wraps a native monitor handle as an opaque NativeVoid so it can be passed to and returned from
 * user32 calls. The META type object builds instances from raw handles.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.nativec.type.NativeVoidType;
import de.obvara.os.win.platformsdk.winnt.nativec.HANDLE;

public class HMONITOR extends NativeVoid {
	public static final MetaClass META = new MetaClass();

	/**
	 * Reuses the raw handle of a generic HANDLE, so both objects carry the same native handle.
	 */
	static public HMONITOR createFromHandle(HANDLE handle) {
		return new HMONITOR(handle.getNativeHandle());
	}
	
	public static class MetaClass extends NativeVoidType {

		protected MetaClass() {
			super(HMONITOR.class);
		}

		@Override
		public HMONITOR createNative(INativeHandle handle) {
			return new HMONITOR(handle);
		}

	}

	protected HMONITOR(INativeHandle other) {
		super(other);
	}

}
