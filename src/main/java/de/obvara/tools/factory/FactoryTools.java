package de.obvara.tools.factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the factory of a type: one shared instance of the factory class.
 */
public class FactoryTools {

	private static final Map<Class<?>, Object> Factories = new ConcurrentHashMap<>();

	public static Object lookupFactory(Class<?> factoryClass) {
		return Factories.computeIfAbsent(factoryClass, c -> {
			try {
				return c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("no factory " + c, e);
			}
		});
	}
}
