/*
 * Concrete qualification state that is not bound to any validation target, usable wherever a
 * standalone IVSQualification result is needed.
 */
package de.obvara.security.standard.validation;

/**
 * A default implementation of an IVSQualification target.
 * 
 * 
 */
public class VSQualificationDefault extends VSQualification {

	public VSQualificationDefault(int flags) {
		super(null, flags);
	}

	public VSQualificationDefault() {
		super(null);
	}
}
