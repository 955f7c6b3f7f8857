/*
 * Converts between Java strings and NSString. stringWithUTF8String wraps the Java string in a
 * NativeString and asks NSString for an object built from it. getString asks the object for its
 * UTF-8 C string and reads that back into Java.
 */
package de.obvara.os.macosx.foundation;

import de.obvara.nativec.type.NativeString;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.CocoaObject;
import de.obvara.os.macosx.ObjCClass;
import de.obvara.os.macosx.ObjCRuntime;
import de.obvara.os.macosx.ObjCSelector;

public class CocoaString extends CocoaObject {

	static private ObjCClass NSString = ObjCClass.get("NSString");

	static private ObjCSelector Sel_stringWithUTF8String_ = ObjCSelector
			.registerName("stringWithUTF8String:");

	static private ObjCSelector Sel_UTF8String = ObjCSelector
			.registerName("UTF8String");

	static public CocoaString stringWithUTF8String(String value) {
		NativeString string = new NativeString(value);
		return ObjCRuntime.objcMsgSend(CocoaString.class, NSString,
				Sel_stringWithUTF8String_, string);
	}

	public CocoaString(NativeVoid nv) {
		super(nv);
	}

	public String getString() {
		long address = ObjCRuntime.objcMsgSend(this, Sel_UTF8String);
		// An address of 0 is a null C pointer, so it is returned as null instead of being read.
		if (address == 0) {
			return null;
		}
		NativeString ns = NativeString.createFromAddress(address);
		return ns.getString(0);
	}

}
