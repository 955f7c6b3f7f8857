/*
 * Binds the CoreFoundation calls needed to schedule a native callback on the main run loop:
 * current absolute time, main run loop lookup, current mode copy, timer creation, adding a timer
 * and release. The library is loaded once for the class, while each instance resolves its own
 * function handles and reads the kCFRunLoopCommonModes global when it is built. Scheduling takes
 * the loop from CFRunLoopGetMain, a timer from CFRunLoopTimerCreate and a mode for
 * CFRunLoopAddTimer. The caller owns results of Create and Copy calls and balances them with
 * CFRelease.
 */
package de.obvara.os.macosx.nativec;

import de.obvara.nativec.api.CLong;
import de.obvara.nativec.api.INativeCallback;
import de.obvara.nativec.api.INativeFunction;
import de.obvara.nativec.api.INativeHandle;
import de.obvara.nativec.api.INativeLibrary;
import de.obvara.nativec.api.NativeInterface;
import de.obvara.nativec.type.NativeObject;
import de.obvara.nativec.type.NativeVoid;

public class _CoreFoundationNI {

	private static final INativeLibrary LIB;

	static {
		LIB = NativeInterface.get().createLibrary("CoreFoundation");
	}

	private INativeFunction CFAbsoluteTimeGetCurrent = LIB
			.getFunction("CFAbsoluteTimeGetCurrent");

	private INativeFunction CFRelease = LIB.getFunction("CFRelease");

	private INativeFunction CFRunLoopAddTimer = LIB
			.getFunction("CFRunLoopAddTimer");

	private INativeFunction CFRunLoopCopyCurrentMode = LIB
			.getFunction("CFRunLoopCopyCurrentMode");

	private INativeFunction CFRunLoopGetMain = LIB.getFunction("CFRunLoopGetMain");

	private INativeFunction CFRunLoopTimerCreate = LIB
			.getFunction("CFRunLoopTimerCreate");

	public final NativeVoid kCFRunLoopCommonModes;

	public _CoreFoundationNI() {
		super();
		// The exported symbol is a variable holding the mode string reference. Dereferencing its
		// address once with getNativeHandle(0) yields the mode value itself rather than the
		// variable's address.
		INativeHandle handle = LIB.getGlobal("kCFRunLoopCommonModes");
		kCFRunLoopCommonModes = NativeVoid.META.createNative(handle.getNativeHandle(0));
	}

	public double CFAbsoluteTimeGetCurrent() {
		return (double) CFAbsoluteTimeGetCurrent.invoke(Double.class);
	}

	public void CFRelease(NativeObject pointer) {
		CFRelease.invoke(Void.class, pointer);
	}

	public void CFRunLoopAddTimer(NativeVoid rl, NativeVoid timer, NativeVoid mode) {
		CFRunLoopAddTimer.invoke(Void.class, rl, timer, mode);
	}

	public NativeVoid CFRunLoopCopyCurrentMode(NativeVoid rl) {
		return (NativeVoid) CFRunLoopCopyCurrentMode.invoke(NativeVoid.class, rl);
	}

	public NativeVoid CFRunLoopGetMain() {
		return (NativeVoid) CFRunLoopGetMain.invoke(NativeVoid.class);
	}

	public NativeVoid CFRunLoopTimerCreate(NativeVoid allocator, double fireDate,
			double interval, int flags, CLong order, INativeCallback callout,
			NativeVoid context) {
		return (NativeVoid) CFRunLoopTimerCreate.invoke(NativeVoid.class, allocator,
				fireDate, interval, flags, order, callout, context);
	}

}
