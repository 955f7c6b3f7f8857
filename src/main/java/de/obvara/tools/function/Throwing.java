package de.obvara.tools.function;

/**
 * Functional interfaces that may throw checked exceptions.
 */
public interface Throwing {

	public interface Specific {

		@FunctionalInterface
		public interface Function<T, R, E extends Exception> {

			public R apply(T t) throws E;
		}
	}
}
