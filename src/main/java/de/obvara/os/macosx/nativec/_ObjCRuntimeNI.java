/*
 * Binds the Objective-C runtime functions used to look up classes and selectors, define a
 * subclass, add or replace method implementations with Java callbacks, and send messages. Classes
 * come from objc_getClass or objc_allocateClassPair and selectors from sel_registerName. Both are
 * passed as NativeVoid handles into class_addMethod, class_replaceMethod and objc_msgSend. The
 * library handle is shared by the class, while each instance resolves its own function handles.
 */
package de.obvara.os.macosx.nativec;

import de.obvara.nativec.api.INativeCallback;
import de.obvara.nativec.api.INativeFunction;
import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.api.INativeLibrary;
import de.obvara.nativec.api.NativeInterface;
import de.obvara.nativec.type.NativeVoid;

public class _ObjCRuntimeNI {

	private static final INativeLibrary LIB;

	static {
		LIB = NativeInterface.get().createLibrary("objc");
	}

	private INativeFunction class_addMethod = LIB.getFunction("class_addMethod");

	private INativeFunction class_getMethodImplementation = LIB
			.getFunction("class_getMethodImplementation");

	private INativeFunction class_replaceMethod = LIB
			.getFunction("class_replaceMethod");

	private INativeFunction objc_allocateClassPair = LIB
			.getFunction("objc_allocateClassPair");

	private INativeFunction objc_getClass = LIB.getFunction("objc_getClass");

	private INativeFunction objc_msgSend = LIB.getFunction("objc_msgSend");

	private INativeFunction sel_registerName = LIB.getFunction("sel_registerName");

	public _ObjCRuntimeNI() {
		super();
	}

	public byte class_addMethod(NativeVoid clazz, NativeVoid name,
			INativeCallback imp, String types) {
		// The runtime's BOOL result comes back as a byte, and nonzero means the method was added.
		return (byte) class_addMethod.invoke(Byte.class, clazz, name, imp, types);
	}

	public INativeHandle class_getMethodImplementation(NativeVoid clazz,
			NativeVoid name) {
		return (INativeHandle) class_getMethodImplementation.invoke(INativeHandle.class,
				clazz, name);
	}

	public INativeHandle class_replaceMethod(NativeVoid clazz, NativeVoid name,
			INativeCallback imp, String types) {
		return (INativeHandle) class_replaceMethod.invoke(INativeHandle.class, clazz,
				name, imp, types);
	}

	/**
	 * This overload takes an existing implementation pointer, such as one from
	 * class_getMethodImplementation, instead of a Java callback.
	 */
	public INativeHandle class_replaceMethod(NativeVoid clazz, NativeVoid name,
			INativeHandle imp, String types) {
		return (INativeHandle) class_replaceMethod.invoke(INativeHandle.class, clazz,
				name, imp, types);
	}

	public NativeVoid objc_allocateClassPair(NativeVoid superclass, String name,
			int extraBytes) {
		return (NativeVoid) objc_allocateClassPair.invoke(NativeVoid.class, superclass,
				name, extraBytes);
	}

	public NativeVoid objc_getClass(String name) {
		return (NativeVoid) objc_getClass.invoke(NativeVoid.class, name);
	}

	/**
	 * Builds the C argument list as receiver, selector, then the varargs in order, so two extra
	 * arguments give a four-element array. The result is always read as a long, so pointer results
	 * arrive as raw numbers.
	 */
	public long objc_msgSend(NativeVoid self, NativeVoid op, Object... args) {
		Object[] args0 = new Object[args.length + 2];
		args0[0] = self;
		args0[1] = op;
		System.arraycopy(args, 0, args0, 2, args.length);
		return (long) objc_msgSend.invoke(Long.class, args0);
	}

	public NativeVoid sel_registerName(String str) {
		return (NativeVoid) sel_registerName.invoke(NativeVoid.class, str);
	}

}
