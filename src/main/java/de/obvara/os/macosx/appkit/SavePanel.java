/*
 * Wraps an NSSavePanel. savePanel asks the NSSavePanel class for a panel, and the setters
 * configure its title, name field, directory, file types, accessory view and tag field. runModal
 * then shows the panel and blocks until it closes, and getUrl reads the chosen location
 * afterwards. Every method sends one Objective-C message through ObjCRuntime, with selectors
 * resolved once when the class loads.
 */
package de.obvara.os.macosx.appkit;

import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.CocoaObject;
import de.obvara.os.macosx.ObjCClass;
import de.obvara.os.macosx.ObjCRuntime;
import de.obvara.os.macosx.ObjCSelector;
import de.obvara.os.macosx.foundation.CocoaArray;
import de.obvara.os.macosx.foundation.CocoaString;
import de.obvara.os.macosx.foundation.Url;

public class SavePanel extends CocoaObject {

	static private ObjCClass NSSavePanel = ObjCClass.get("NSSavePanel");

	static private ObjCSelector Sel_runModal = ObjCSelector.registerName("runModal");

	static private ObjCSelector Sel_savePanel = ObjCSelector.registerName("savePanel");

	static private ObjCSelector Sel_setAccessoryView_ = ObjCSelector
			.registerName("setAccessoryView:");

	static private ObjCSelector Sel_setAllowedFileTypes_ = ObjCSelector
			.registerName("setAllowedFileTypes:");

	static private ObjCSelector Sel_setDirectoryURL_ = ObjCSelector
			.registerName("setDirectoryURL:");

	static private ObjCSelector Sel_setNameFieldStringValue_ = ObjCSelector
			.registerName("setNameFieldStringValue:");

	static private ObjCSelector Sel_setShowsTagField_ = ObjCSelector
			.registerName("setShowsTagField:");

	static private ObjCSelector Sel_setTitle_ = ObjCSelector.registerName("setTitle:");

	static private ObjCSelector Sel_URL = ObjCSelector.registerName("URL");

	static public SavePanel savePanel() {
		// This is a class message sent to the NSSavePanel class object rather than to an instance,
		// so there is no separate alloc and init step.
		return ObjCRuntime.objcMsgSend(SavePanel.class, NSSavePanel, Sel_savePanel);
	}

	public SavePanel(NativeVoid nv) {
		super(nv);
	}

	public Url getUrl() {
		return ObjCRuntime.objcMsgSend(Url.class, this, Sel_URL);
	}

	public long runModal() {
		// Returns the panel's raw response code as a long, without interpreting it.
		return ObjCRuntime.objcMsgSend(this, Sel_runModal);
	}

	public void setAccessoryView(CocoaObject object) {
		ObjCRuntime.objcMsgSend(this, Sel_setAccessoryView_, object);
	}

	public void setAllowedFileTypes(CocoaArray array) {
		// Unlike the other setters, this one unwraps the array to its native handle before sending
		// it; a null array is sent as a null argument.
		NativeVoid nv = array == null ? null : (NativeVoid) array.getNativeObject();
		ObjCRuntime.objcMsgSend(this, Sel_setAllowedFileTypes_, nv);
	}

	public void setDirectoryUrl(Url url) {
		ObjCRuntime.objcMsgSend(this, Sel_setDirectoryURL_, url);
	}

	public void setNameFieldStringValue(CocoaString string) {
		ObjCRuntime.objcMsgSend(this, Sel_setNameFieldStringValue_, string);
	}

	public void setShowsTagField(boolean show) {
		ObjCRuntime.objcMsgSend(this, Sel_setShowsTagField_, Boolean.valueOf(show));
	}

	public void setTitle(CocoaString string) {
		ObjCRuntime.objcMsgSend(this, Sel_setTitle_, string);
	}

}
