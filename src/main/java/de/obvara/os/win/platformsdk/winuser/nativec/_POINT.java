/*
 * Describes a two-field native point record whose x and y members use NativeLong, the C long type.
 * It reads and writes both members in this struct's own memory through StructMember accessors
 * declared on META.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.INativeType;
import de.obvara.nativec.type.NativeLong;
import de.obvara.nativec.type.NativeStaticStruct;
import de.obvara.nativec.type.NativeStructType;
import de.obvara.nativec.type.StructMember;

public class _POINT extends NativeStaticStruct {
	public static MetaClass META = new MetaClass(_POINT.class);
	/**
	 * Declaration order sets the native layout: x sits at offset zero and y follows it.
	 */
	private static final StructMember X = META.declare("x", NativeLong.META);
	private static final StructMember Y = META.declare("y", NativeLong.META);

	public static class MetaClass extends NativeStructType {
		public MetaClass(Class<_POINT> javaClass) {
			super(javaClass);
		}

		@Override
		public _POINT createNative(INativeHandle handle) {
			return new _POINT(handle);
		}

	}

	public _POINT() {
		super();
	}

	public _POINT(INativeHandle other) {
		super(other);
	}

	@Override
	public INativeType getNativeType() {
		return META;
	}

	public long getX() {
		// getCLong returns the C long as a Java long, so the value fits whether the native long is
		// 32 or 64 bits wide.
		return X.getCLong(this, 0);
	}

	public long getY() {
		return Y.getCLong(this, 0);
	}

	public void setX(long value) {
		X.setCLong(this, 0, value);
	}

	public void setY(long value) {
		Y.setCLong(this, 0, value);
	}
}
