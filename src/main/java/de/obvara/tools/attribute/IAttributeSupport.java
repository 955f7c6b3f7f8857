package de.obvara.tools.attribute;

/**
 * An object holding attributes.
 */
public interface IAttributeSupport {

	public Object getAttribute(Object key);

	/**
	 * Set the attribute <code>key</code>; null removes it.
	 * 
	 * @return The value set before, if any
	 */
	public Object setAttribute(Object key, Object value);
}
