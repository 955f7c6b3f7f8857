/*
 * Stores attributes in a ConcurrentHashMap, so several threads can read and write them without
 * outside locking.
 */
package de.obvara.tools.attribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attributes kept in a map.
 */
public class AttributeMap implements IAttributeSupport {

	private final Map<Object, Object> attributes = new ConcurrentHashMap<>();

	@Override
	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	@Override
	public Object setAttribute(Object key, Object value) {
		// Null removes the key, because ConcurrentHashMap rejects null values; both branches
		// return the previous value.
		return value == null ? attributes.remove(key) : attributes.put(key,
				value);
	}
}
