/*
 * Named arguments in a LinkedHashMap, so toString lists them in insertion order.
 */
package de.obvara.tools.functor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named arguments kept in a map.
 */
public class Args implements IArgs {

	public static Args create() {
		return new Args();
	}

	/**
	 * Arguments from alternating names and values.
	 */
	public static Args createNamed(Object... namesAndValues) {
		Args args = new Args();
		// A trailing name without a value is ignored; for ("a", 1, "b") only a=1 is stored.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			args.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return args;
	}

	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override
	public Object get(String name) {
		return values.get(name);
	}

	@Override
	public void put(String name, Object value) {
		// Putting a name again replaces its value but keeps its place.
		values.put(name, value);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
