/*
 * Records one revocation lookup for a certificate: the revocation date, reason and state string,
 * where the answer came from, and the certificate and signature states of the responder. Setting
 * the certificate or signature state also passes it to increaseState. Missing certificate state
 * and origin are replaced by placeholders on first read, so callers never get null for those two.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.validation.IOrigin;
import de.obvara.security.validation.IVSCertificate;
import de.obvara.security.validation.IVSRevocationRequest;
import de.obvara.security.validation.IVSSignature;
import de.obvara.security.validation.IValidationTarget;
import de.obvara.security.validation.Origin;
import de.obvara.tools.message.IMessageBundle;

import java.util.Date;

/**
 * The default implementation of the IVSRevocationRequest. It is expected to be
 * implemented by a concrete subclass.
 * 
 */
public abstract class VSRevocationRequest extends ValidationState implements
		IVSRevocationRequest {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private IVSCertificate certificateState;

	private IVSSignature signatureState;

	private Date revocationDate;

	private int revocationReason;

	private String revocationState;

	private IOrigin origin;

	protected VSRevocationRequest(IValidationTarget validationTarget) {
		super(validationTarget);
	}

	protected VSRevocationRequest(IValidationTarget validationTarget, int flags) {
		super(validationTarget, flags);
	}

	/**
	 * Final hook in isRecoverable; it allows a retry here, and subclasses can override it to
	 * refuse one.
	 */
	protected boolean basicIsRecoverable() {
		return true;
	}

	@Override
	public IVSCertificate getCertificateState() {
		// Creates a placeholder with no target on first read and keeps it, so later reads return
		// the same object.
		if (certificateState == null) {
			certificateState = new VSCertificate((VTCertificate) null);
		}
		return certificateState;
	}

	@Override
	public IOrigin getOrigin() {
		if (origin == null) {
			// An unset origin becomes Origin.undefined() rather than null, and is kept once
			// created.
			origin = Origin.undefined();
		}
		return origin;
	}

	@Override
	public Date getRevocationDate() {
		return revocationDate;
	}

	@Override
	public int getRevocationReason() {
		return revocationReason;
	}

	@Override
	public String getRevocationReasonAsString() {
		// Builds the bundle key from the numeric reason: reason 1 looks up
		// "RevocationRequestState.Reason_1", and an unset reason defaults to 0, giving "Reason_0".
		return Msg.getString("RevocationRequestState.Reason_"
				+ getRevocationReason());
	}

	@Override
	public String getRevocationState() {
		return revocationState;
	}

	@Override
	public IVSSignature getSignatureState() {
		return signatureState;
	}

	@Override
	public boolean isRecoverable() {
		// Checks stop at the first refusal: this state must be unknown, then the signature and
		// certificate states must each be recoverable, and only then is the subclass hook asked.
		if (!isUnknown()) {
			return false;
		}
		if (!isRecoverable(getSignatureState())) {
			return false;
		}
		// Reading through the getter may create the placeholder certificate state here.
		if (!isRecoverable(getCertificateState())) {
			return false;
		}
		return basicIsRecoverable();
	}

	public void setCertificateState(IVSCertificate certificateState) {
		this.certificateState = certificateState;
		increaseState(certificateState);
	}

	/**
	 * Set the {@link IOrigin} for this state.
	 * 
	 * @param origin
	 */
	public void setOrigin(IOrigin origin) {
		// Unlike the other child setters, this one does not call increaseState.
		this.origin = origin;
	}

	public void setRevocationDate(Date revocationDate) {
		this.revocationDate = revocationDate;
	}

	public void setRevocationReason(int revocationReason) {
		this.revocationReason = revocationReason;
	}

	public void setRevocationState(String revocationState) {
		this.revocationState = revocationState;
	}

	public void setSignatureState(IVSSignature signatureState) {
		this.signatureState = signatureState;
		increaseState(signatureState);
	}

}
