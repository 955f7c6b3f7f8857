package de.obvara.tools.functor;

/**
 * The context of a functor invocation: the caller's object and its
 * arguments.
 */
public interface IFunctorCall {

	public Object[] getArgs();

	public Object getReceiver();
}
