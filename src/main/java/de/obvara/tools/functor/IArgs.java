/*
 * Arguments that are looked up and stored by name, as in a string-keyed map.
 */
package de.obvara.tools.functor;

/**
 * Named arguments.
 */
public interface IArgs {

	public Object get(String name);

	public void put(String name, Object value);
}
