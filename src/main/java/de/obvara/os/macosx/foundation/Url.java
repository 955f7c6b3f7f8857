/*
 * Wraps an NSURL. fileURLWithPath builds a file URL from a CocoaString path, and getPath sends
 * path, receives the NSString as a CocoaString, then converts it to a Java string.
 */
package de.obvara.os.macosx.foundation;

import de.obvara.nativec.Opaque;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.ObjCClass;
import de.obvara.os.macosx.ObjCRuntime;
import de.obvara.os.macosx.ObjCSelector;

public class Url extends Opaque {

	static private ObjCClass NSURL = ObjCRuntime.objcGetClass("NSURL");

	static private ObjCSelector Sel_fileURLWithPath_ = ObjCSelector
			.registerName("fileURLWithPath:");

	static private ObjCSelector Sel_path = ObjCSelector.registerName("path");

	static public Url fileURLWithPath(CocoaString string) {
		return ObjCRuntime.objcMsgSend(Url.class, NSURL, Sel_fileURLWithPath_,
				string);
	}

	public Url(NativeVoid nv) {
		super(nv);
	}

	public String getPath() {
		CocoaString string = ObjCRuntime.objcMsgSend(
				CocoaString.class, this, Sel_path);
		// When no string comes back, null is returned instead of calling getString.
		if (string == null) {
			return null;
		}
		return string.getString();
	}

}
