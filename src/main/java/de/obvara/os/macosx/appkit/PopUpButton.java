/*
 * Wraps an NSPopUpButton. alloc obtains an uninitialised instance of that class and init must
 * follow; after that, items are added by title and the selection is read or set by index or by
 * title. Each call sends a single Objective-C message, using selectors resolved when the class
 * loads.
 */
package de.obvara.os.macosx.appkit;

import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.CocoaObject;
import de.obvara.os.macosx.ObjCClass;
import de.obvara.os.macosx.ObjCRuntime;
import de.obvara.os.macosx.ObjCSelector;
import de.obvara.os.macosx.foundation.CocoaString;

public class PopUpButton extends Control {

	static private ObjCClass NSPopUpButton = ObjCClass
			.get("NSPopUpButton");

	static private ObjCSelector Sel_addItemWithTitle_ = ObjCSelector
			.registerName("addItemWithTitle:");

	static private ObjCSelector Sel_indexOfSelectedItem = ObjCSelector
			.registerName("indexOfSelectedItem");

	static private ObjCSelector Sel_selectItemAtIndex_ = ObjCSelector
			.registerName("selectItemAtIndex:");

	static private ObjCSelector Sel_titleOfSelectedItem = ObjCSelector
			.registerName("titleOfSelectedItem");

	static public PopUpButton alloc() {
		// The generic CocoaObject.alloc is given both the Java wrapper type and the native class,
		// so the new object comes back already wrapped as a PopUpButton.
		return CocoaObject.alloc(PopUpButton.class, NSPopUpButton);
	}

	public PopUpButton(NativeVoid nv) {
		super(nv);
	}

	public void addItemWithTitle(String title) {
		// The Java title is first turned into an NSString through
		// CocoaString.stringWithUTF8String, so the message receives an Objective-C object rather
		// than a Java string.
		ObjCRuntime.objcMsgSend(this, Sel_addItemWithTitle_, CocoaString
				.stringWithUTF8String(title));
	}

	public long indexOfSelectedItem() {
		return ObjCRuntime.objcMsgSend(this, Sel_indexOfSelectedItem);
	}

	@Override
	public PopUpButton init() {
		return (PopUpButton) super.init();
	}

	public void selectItemAtIndex(long index) {
		ObjCRuntime.objcMsgSend(this, Sel_selectItemAtIndex_, Long
				.valueOf(index));
	}

	public String titleOfSelectedItem() {
		CocoaString string = ObjCRuntime.objcMsgSend(
				CocoaString.class, this, Sel_titleOfSelectedItem);
		// A null reply is returned as null, so getString is never called on a missing object.
		if (string == null) {
			return null;
		}
		return string.getString();
	}

}
