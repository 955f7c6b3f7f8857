/*
 * Wraps an AppKit control so Java code can send it Objective-C messages. The selectors are
 * resolved once, when the class loads, and each method sends one message through ObjCRuntime with
 * this object as the receiver.
 */
package de.obvara.os.macosx.appkit;

import de.obvara.nativec.Opaque;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.CocoaObject;
import de.obvara.os.macosx.ObjCRuntime;
import de.obvara.os.macosx.ObjCSelector;

public class Control extends CocoaObject {

	static private ObjCSelector Sel_setAction_ = ObjCSelector
			.registerName("setAction:");

	static private ObjCSelector Sel_setTarget_ = ObjCSelector
			.registerName("setTarget:");

	static private ObjCSelector Sel_sizeToFit = ObjCSelector
			.registerName("sizeToFit");

	public Control(NativeVoid nv) {
		super(nv);
	}

	@Override
	public Control init() {
		return (Control) super.init();
	}

	/**
	 * Together with setTarget, this makes the control send the selector to its target when it
	 * fires; TargetActionAdapter.Selector is such a selector.
	 */
	public void setAction(ObjCSelector selector) {
		ObjCRuntime.objcMsgSend(this, Sel_setAction_, selector);
	}

	public void setTarget(Opaque target) {
		ObjCRuntime.objcMsgSend(this, Sel_setTarget_, target);
	}

	public void sizeToFit() {
		ObjCRuntime.objcMsgSend(this, Sel_sizeToFit);
	}

}
