/*
 * Maps the message record onto native memory through StructMember descriptors declared on META in
 * field order. Typed getters and setters read and write this struct's own memory. wParam and
 * lParam use the NativeLongLP64 type, and their getters widen whatever Number comes back to a Java
 * long. The point member has a getter but no setter.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.INativeObject;
import de.obvara.nativec.type.INativeType;
import de.obvara.nativec.type.NativeInt;
import de.obvara.nativec.type.NativeLongLP64;
import de.obvara.nativec.type.NativeStaticStruct;
import de.obvara.nativec.type.NativeStructType;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.nativec.type.StructMember;

/**
 * typedef struct tagMSG { HWND hwnd; UINT message; WPARAM wParam; LPARAM
 * lParam; DWORD time; POINT pt; } MSG, *PMSG, *NPMSG, *LPMSG;
 * 
 */
public class _MSG extends NativeStaticStruct {
	public static MetaClass META = new MetaClass(_MSG.class);

	/**
	 * hwnd is declared as a reference to an opaque void value, so the member holds a handle of
	 * pointer size.
	 */
	private final static StructMember Hwnd = META.declare("hwnd",
			NativeVoid.META.Ref());

	private final static StructMember Message = META.declare("message",
			NativeInt.META);

	private final static StructMember WParam = META.declare("wParam",
			NativeLongLP64.META);

	private final static StructMember LParam = META.declare("lParam",
			NativeLongLP64.META);

	private final static StructMember Time = META.declare("time",
			NativeInt.META);

	private final static StructMember Pt = META.declare("pt", _POINT.META);

	public static class MetaClass extends NativeStructType {
		public MetaClass(Class<_MSG> javaClass) {
			super(javaClass);
		}

		@Override
		public INativeObject createNative(INativeHandle handle) {
			return new _MSG(handle);
		}
	}

	/**
	 * Leaves every member as the freshly created native memory holds it, ready to be filled by a
	 * native call or by the setters.
	 */
	public _MSG() {
	}

	public _MSG(INativeHandle other) {
		super(other);
	}

	public NativeVoid getHwnd() {
		return (NativeVoid) Hwnd.getValue(this);
	}

	public long getLParam() {
		// The stored value comes back as a Number whose boxed type depends on the platform width,
		// so it is read through Number rather than cast to Long.
		return ((Number) LParam.getValue(this)).longValue();
	}

	public int getMessage() {
		return Message.getInt(this, 0);
	}

	@Override
	public INativeType getNativeType() {
		return META;
	}

	public _POINT getPt() {
		return (_POINT) Pt.getNativeObject(this);
	}

	public int getTime() {
		return Time.getInt(this, 0);
	}

	public long getWParam() {
		return ((Number) WParam.getValue(this)).longValue();
	}

	public void setHwnd(NativeVoid hwnd) {
		// Only the raw handle is copied into the struct. A null hwnd fails with a
		// NullPointerException.
		Hwnd.setNativeHandle(this, 0, hwnd.getNativeHandle());
	}

	public void setLParam(long lParam) {
		LParam.setValue(this, lParam);
	}

	public void setMessage(int message) {
		Message.setInt(this, 0, message);
	}

	public void setTime(int time) {
		Time.setInt(this, 0, time);
	}

	public void setWParam(long wParam) {
		WParam.setValue(this, wParam);
	}

}
