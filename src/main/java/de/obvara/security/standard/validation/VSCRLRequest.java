package de.obvara.security.standard.validation;

import de.obvara.security.crl.IX509CRL;
import de.obvara.security.validation.IVSCRLRequest;
import de.obvara.security.validation.IValidationTarget;

/**
 * Default implementation of {@link IVSCRLRequest}.
 */
public class VSCRLRequest extends VSRevocationRequest implements IVSCRLRequest {

	public VSCRLRequest(IX509CRL crl, int requestedFreedom) {
		super(new DefaultValidationTarget(crl), requestedFreedom);
	}

	public VSCRLRequest(IX509CRL crl) {
		super(new DefaultValidationTarget(crl));
	}

	public VSCRLRequest() {
		super((IValidationTarget) null);
	}

	public VSCRLRequest(int requestedFreedom) {
		super(null, requestedFreedom);
	}

	@Override
	public IX509CRL getCRL() {
		if (getValidationTarget() == null) {
			return null;
		}
		return (IX509CRL) getValidationTarget().getImpl();
	}

	public void setCRL(IX509CRL crl) {
		setValidationTarget(new DefaultValidationTarget(crl));
	}

}
