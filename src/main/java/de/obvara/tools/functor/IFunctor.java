package de.obvara.tools.functor;

/**
 * A function object.
 */
public interface IFunctor<R> {

	public R perform(IFunctorCall call) throws FunctorException;
}
