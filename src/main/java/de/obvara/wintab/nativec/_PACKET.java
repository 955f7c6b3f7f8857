/*
 * Maps a fixed native packet struct onto Java, exposing a subset of its fields through typed
 * getters. The shared META type declares every member in order during class initialization, and
 * each getter reads its member from this instance's native memory through the saved StructMember.
 * MetaClass.createNative wraps an existing native handle as a _PACKET.
 */
package de.obvara.wintab.nativec;

import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.type.NativeInt;
import de.obvara.nativec.type.NativeLong;
import de.obvara.nativec.type.NativeStaticStruct;
import de.obvara.nativec.type.NativeStructType;
import de.obvara.nativec.type.StructMember;

public class _PACKET extends NativeStaticStruct
{
	/**
	 * Gives the struct type a factory, so code holding only the type can build a _PACKET over a
	 * native handle.
	 */
	public static class MetaClass extends NativeStructType
	{
		protected MetaClass(Class<_PACKET> pojoClass)
		{
			super(pojoClass);
		}

		@Override
		public _PACKET createNative(INativeHandle handle)
		{
			return new _PACKET(handle);
		}
	}

	public static final MetaClass META = new MetaClass(_PACKET.class);
	public static final int PACKETDATA = 0x3fff;
	public static final int PACKETMODE = 0x0000;
	/**
	 * Static fields and static blocks run in textual order, and that order fixes member offsets;
	 * moving any declaration shifts every later member.
	 */
	private static final StructMember PkContext = META.declare("pkContext",
			HCTX.META.Ref());
	// members without accessors are still declared to keep the struct layout
	static
	{
		META.declare("pkStatus", NativeInt.META);
	}
	private static final StructMember PkTime = META.declare("pkTime",
			NativeInt.META);
	static
	{
		META.declare("pkChanged", NativeInt.META);
		META.declare("pkSerialNumber", NativeInt.META);
	}
	private static final StructMember PkCursor = META.declare("pkCursor",
			NativeInt.META);
	static
	{
		META.declare("pkButtons", NativeInt.META);
	}
	/**
	 * The coordinates use NativeLong, unlike the NativeInt fields, so their getters must use
	 * getCLong.
	 */
	private static final StructMember PkX = META.declare("pkX",
			NativeLong.META);
	private static final StructMember PkY = META.declare("pkY",
			NativeLong.META);
	private static final StructMember PkZ = META.declare("pkZ",
			NativeLong.META);
	private static final StructMember PkNormalPressure = META.declare(
			"pkNormalPressure", NativeInt.META);
	static
	{
		META.declare("pkTangentPressure", NativeInt.META);
	}
	/**
	 * The orientation is a nested struct declared by value, whereas the context is declared as a
	 * reference.
	 */
	private static final StructMember PkOrientation = META.declare(
			"pkOrientation", _ORIENTATION.META);
	static
	{
		META.declare("pkRotation", _ROTATION.META);
	}

	public _PACKET()
	{
	}

	public _PACKET(INativeHandle handle)
	{
		super(handle);
	}

	public HCTX getContext()
	{
		// Because the member is an HCTX reference, getNativeObject returns an object for the
		// pointed-to handle, which is cast here.
		return (HCTX) PkContext.getNativeObject(this);
	}

	public int getCursor()
	{
		return PkCursor.getInt(this, 0);
	}

	@Override
	public MetaClass getNativeType()
	{
		// Every instance returns the one shared META, so all packets share a single layout.
		return META;
	}

	public int getNormalPressure()
	{
		return PkNormalPressure.getInt(this, 0);
	}

	public _ORIENTATION getOrientation()
	{
		return (_ORIENTATION) PkOrientation.getNativeObject(this);
	}

	/**
	 * @return The time in milliseconds when the packet has been physically
	 *         generated.
	 */
	public int getTime()
	{
		return PkTime.getInt(this, 0);
	}

	public long getX()
	{
		return PkX.getCLong(this, 0);
	}

	public long getY()
	{
		return PkY.getCLong(this, 0);
	}

	public long getZ()
	{
		return PkZ.getCLong(this, 0);
	}

}
