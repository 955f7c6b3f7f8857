/*
 * Lets Java code receive Objective-C target-action messages. Selector and the type encoding "v@:@"
 * (void return, receiver, selector, one object argument) describe the method, and the three
 * NativeVoid parameter types match those arguments. invoke unpacks each call into the abstract
 * action.
 */
package de.obvara.os.macosx.appkit;

import de.obvara.nativec.Opaque;
import de.obvara.nativec.api.CallbackAdapter;
import de.obvara.nativec.api.INativeFunction;
import de.obvara.nativec.type.NativeVoid;
import de.obvara.os.macosx.ObjCSelector;

abstract public class TargetActionAdapter extends CallbackAdapter {

	static public ObjCSelector Selector = ObjCSelector.registerName("action:");

	static public String Types = "v@:@";

	static private Class<?>[] ParameterTypes = new Class<?>[] { NativeVoid.class,
			NativeVoid.class, NativeVoid.class };

	protected abstract void action(long receiver, Opaque sender);

	@Override
	public Object getCallingConvention() {
		return INativeFunction.CallingConventionCdecl;
	}

	@Override
	public Class<?>[] getParameterTypes() {
		return ParameterTypes;
	}

	@Override
	public Class<Void> getReturnType() {
		return Void.class;
	}

	@Override
	public Object invoke(Object[] args) {
		// args: receiver, selector, sender
		action(((NativeVoid) args[0]).getNativeHandle().getAddress(), new Opaque(
				(NativeVoid) args[2]));
		return null;
	}

}
