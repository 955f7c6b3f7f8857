/*
 * Describes a native struct with four members: a pointer to a name string, an int value length, an
 * untyped value pointer and int flags. Java code uses it to read and write an authorization item
 * in native memory. The static block declares the members on META in order, and that order fixes
 * the layout. MetaClass wraps an existing native handle as an instance, and each accessor reads or
 * writes one member at index 0.
 */
package de.obvara.os.macosx.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.INativeObject;
import de.obvara.nativec.type.INativeType;
import de.obvara.nativec.type.NativeInt;
import de.obvara.nativec.type.NativeStaticStruct;
import de.obvara.nativec.type.NativeString;
import de.obvara.nativec.type.NativeStructType;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.nativec.type.StructMember;

public class _AuthorizationItem extends NativeStaticStruct {

	static public class MetaClass extends NativeStructType {

		protected MetaClass(Class<_AuthorizationItem> clazzNative) {
			super(clazzNative);
		}

		@Override
		public INativeObject createNative(INativeHandle delegate) {
			return new _AuthorizationItem(delegate);
		}

	}

	static final private StructMember Name;

	static final private StructMember ValueLength;

	static final private StructMember Value;

	static final private StructMember Flags;

	public static final MetaClass META = new MetaClass(_AuthorizationItem.class);

	static {
		// Members are laid out in the order they are declared, so reordering these lines changes
		// every offset native code reads.
		Name = META.declare("name", NativeString.META.Ref());
		ValueLength = META.declare("valueLength", NativeInt.META);
		Value = META.declare("value", NativeVoid.META.Ref());
		Flags = META.declare("flags", NativeInt.META);
	}

	public _AuthorizationItem() {
		super();
	}

	protected _AuthorizationItem(INativeHandle delegate) {
		super(delegate);
	}

	public int getFlags() {
		return Flags.getInt(this, 0);
	}

	/**
	 * Returns the pointer stored in the name member, not the string it points to.
	 */
	public INativeHandle getNameRef() {
		return Name.getNativeHandle(this, 0);
	}

	@Override
	public INativeType getNativeType() {
		return META;
	}

	public int getValueLength() {
		return ValueLength.getInt(this, 0);
	}

	public INativeHandle getValueRef() {
		return Value.getNativeHandle(this, 0);
	}

	public void setFlags(int value) {
		Flags.setInt(this, 0, value);
	}

	public void setNameRef(INativeHandle value) {
		Name.setNativeHandle(this, 0, value);
	}

	public void setValueLength(int value) {
		ValueLength.setInt(this, 0, value);
	}

	/**
	 * Only the pointer is stored, so the memory it refers to must stay alive while native code
	 * uses this item.
	 */
	public void setValueRef(INativeHandle value) {
		Value.setNativeHandle(this, 0, value);
	}

}
