/*
 * Represents a window procedure pointer as an opaque NativeVoid. The nested MetaClass, exposed as
 * META, lets the native layer wrap a raw handle in a WNDPROC.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.nativec.type.NativeVoidType;

public class WNDPROC extends NativeVoid {
	public static final MetaClass META = new MetaClass();

	public static class MetaClass extends NativeVoidType {

		protected MetaClass() {
			super(WNDPROC.class);
		}

		@Override
		public WNDPROC createNative(INativeHandle handle) {
			return new WNDPROC(handle);
		}

	}

	protected WNDPROC(INativeHandle other) {
		super(other);
	}

}
