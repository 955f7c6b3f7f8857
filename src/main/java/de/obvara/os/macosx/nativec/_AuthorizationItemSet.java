/*
 * Describes a native struct holding a count and a pointer to an array of _AuthorizationItem
 * structs. This is the type _SecurityNI passes as rights and environment. Members are declared in
 * layout order in the static block, accessors work at index 0, and MetaClass wraps existing native
 * memory as an instance.
 */
package de.obvara.os.macosx.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.INativeObject;
import de.obvara.nativec.type.INativeType;
import de.obvara.nativec.type.NativeLong;
import de.obvara.nativec.type.NativeStaticStruct;
import de.obvara.nativec.type.NativeStructType;
import de.obvara.nativec.type.StructMember;

public class _AuthorizationItemSet extends NativeStaticStruct {

	static public class MetaClass extends NativeStructType {

		protected MetaClass(Class<_AuthorizationItemSet> clazzNative) {
			super(clazzNative);
		}

		@Override
		public INativeObject createNative(INativeHandle delegate) {
			return new _AuthorizationItemSet(delegate);
		}

	}

	static final private StructMember Count;

	static final private StructMember Items;

	public static final MetaClass META = new MetaClass(
			_AuthorizationItemSet.class);

	static {
		Count = META.declare("count", NativeLong.META);
		// The items member is a pointer, so the item array lives in separate native memory that
		// this struct only refers to.
		Items = META.declare("items", _AuthorizationItem.META.Ref());
	}

	public _AuthorizationItemSet() {
		super();
	}

	protected _AuthorizationItemSet(INativeHandle delegate) {
		super(delegate);
	}

	public int getCount() {
		return Count.getInt(this, 0);
	}

	public INativeHandle getItemsRef() {
		return Items.getNativeHandle(this, 0);
	}

	@Override
	public INativeType getNativeType() {
		return META;
	}

	public void setCount(int value) {
		Count.setInt(this, 0, value);
	}

	public void setItemsRef(INativeHandle value) {
		Items.setNativeHandle(this, 0, value);
	}

}
