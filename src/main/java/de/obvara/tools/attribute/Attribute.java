package de.obvara.tools.attribute;

/**
 * The key of an attribute, compared by identity.
 */
public class Attribute {

	private final String name;

	public Attribute(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
