package de.obvara.app.application;

import de.obvara.tools.attribute.IAttributeSupport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

/**
 * The application a container runs, its bean "application".
 */
public interface IApplication {

	/**
	 * Marks the default application of a program.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Default {
	}

	/**
	 * Remove the licence attributes the application does not hold on to.
	 */
	public void cleanupLicenseAttributes(IAttributeSupport attributeSupport);

	/**
	 * True if the application may be stopped now.
	 */
	public boolean stopRequested(Set values);
}
