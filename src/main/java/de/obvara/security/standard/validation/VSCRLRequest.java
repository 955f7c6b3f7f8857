/*
 * A revocation request whose validation target wraps an X.509 CRL. The target can be given at
 * construction or set later, and getCRL unwraps it again.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.crl.IX509CRL;
import de.obvara.security.validation.IVSCRLRequest;

/**
 * Default implementation of {@link IVSCRLRequest}.
 */
public class VSCRLRequest extends VSRevocationRequest implements IVSCRLRequest {

	public VSCRLRequest(IX509CRL crl, int flags) {
		super(new DefaultValidationTarget(crl), flags);
	}

	public VSCRLRequest(IX509CRL crl) {
		super(new DefaultValidationTarget(crl));
	}

	public VSCRLRequest() {
		// No target is set here, so getCRL returns null until setCRL is called.
		super(null);
	}

	public VSCRLRequest(int flags) {
		super(null, flags);
	}

	@Override
	public IX509CRL getCRL() {
		if (getValidationTarget() == null) {
			return null;
		}
		// Assumes the target's implementation is an IX509CRL, as it is whenever the target came
		// from these constructors or setCRL.
		return (IX509CRL) getValidationTarget().getImpl();
	}

	public void setCRL(IX509CRL crl) {
		// Always replaces the target with a new wrapper, even for a null CRL.
		setValidationTarget(new DefaultValidationTarget(crl));
	}

}
