/*
 * Concrete qualification state that is not bound to any validation target, usable wherever a
 * standalone IVSQualification result is needed.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.validation.IValidationTarget;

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
		// The cast picks the single-argument constructor and avoids an ambiguous call with a null
		// literal.
		super((IValidationTarget) null);
	}
}
