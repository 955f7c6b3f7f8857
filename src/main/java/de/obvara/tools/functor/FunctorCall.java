/*
 * Holds a receiver and its arguments; the argument array is stored and returned as given, not
 * copied.
 */
package de.obvara.tools.functor;

/**
 * A plain functor call.
 */
public class FunctorCall implements IFunctorCall {

	private final Object[] args;

	private final Object receiver;

	public FunctorCall(Object receiver, Object... args) {
		this.receiver = receiver;
		this.args = args;
	}

	@Override
	public Object[] getArgs() {
		return args;
	}

	@Override
	public Object getReceiver() {
		return receiver;
	}
}
