/*
 * Wraps an NSArray. arrayWithObject sends a class message that yields a one-element array, the
 * kind of value SavePanel.setAllowedFileTypes accepts.
 */
package de.obvara.os.macosx.foundation;

import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.CocoaObject;
import de.obvara.os.macosx.ObjCClass;
import de.obvara.os.macosx.ObjCRuntime;
import de.obvara.os.macosx.ObjCSelector;

public class CocoaArray extends CocoaObject {

	static private ObjCClass NSArray = ObjCRuntime.objcGetClass("NSArray");

	static private ObjCSelector Sel_arrayWithObject_ = ObjCSelector
			.registerName("arrayWithObject:");

	static public CocoaArray arrayWithObject(CocoaObject object) {
		return ObjCRuntime.objcMsgSend(CocoaArray.class, NSArray,
				Sel_arrayWithObject_, object);
	}

	public CocoaArray(NativeVoid nv) {
		super(nv);
	}

}
