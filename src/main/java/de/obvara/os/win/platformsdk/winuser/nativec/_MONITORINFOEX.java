/*
 * Maps a monitor information record onto native memory. Static StructMember fields declared
 * against META fix the layout, and the instance getters read those members from this struct's own
 * memory. A caller creates it with the no-argument constructor, which stores the struct's byte
 * count in cbSize, and then hands it to GetMonitorInfo to be filled.
 */
package de.obvara.os.win.platformsdk.winuser.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.INativeType;
import de.obvara.nativec.type.NativeInt;
import de.obvara.nativec.type.NativeStaticStruct;
import de.obvara.nativec.type.NativeString;
import de.obvara.nativec.type.NativeStringType;
import de.obvara.nativec.type.NativeStructType;
import de.obvara.nativec.type.StructMember;
import de.obvara.os.win.platformsdk.windef.nativec._RECT;

public class _MONITORINFOEX extends NativeStaticStruct {
	public static MetaClass META = new MetaClass(_MONITORINFOEX.class);

	// members are declared in native layout order
	private final static StructMember CbSize = META.declare("cbSize",
			NativeInt.META);

	private final static StructMember RcMonitor = META.declare("rcMonitor",
			_RECT.META);

	private final static StructMember RcWork = META.declare("rcWork",
			_RECT.META);

	private final static StructMember DwFlags = META.declare("dwFlags",
			NativeInt.META);
	
	/**
	 * The device name is a fixed buffer of 32 characters stored inline, so its size is part of the
	 * struct layout.
	 */
	private final static int SIZE_SzDevice = 32;
	
	private final static StructMember SzDevice = META.declare("szDevice",
			NativeStringType.create(SIZE_SzDevice));
	
	public static class MetaClass extends NativeStructType {
		public MetaClass(Class<_MONITORINFOEX> javaClass) {
			super(javaClass);
		}

		@Override
		public _MONITORINFOEX createNative(INativeHandle handle) {
			return new _MONITORINFOEX(handle);
		}
	}

	public _MONITORINFOEX() {
		// cbSize must equal the full struct size, including the inline name buffer, so the native
		// side knows how large a record it may fill.
		CbSize.setInt(this, 0, getByteCount());
	}

	/**
	 * Views existing native memory, and cbSize is left as it is found there.
	 */
	public _MONITORINFOEX(INativeHandle other) {
		super(other);
	}

	public NativeString getDevice() {
		return (NativeString) SzDevice.getNativeObject(this);
	}

	public int getFlags() {
		return DwFlags.getInt(this, 0);
	}

	public _RECT getMonitor() {
		return (_RECT) RcMonitor.getNativeObject(this);
	}

	@Override
	public INativeType getNativeType() {
		return META;
	}

	public _RECT getWork() {
		return (_RECT) RcWork.getNativeObject(this);
	}

}
