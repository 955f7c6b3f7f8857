/*
 * Holds the outcome of a qualified-signature check: the validity profile applied, whether the
 * digest and signature algorithms are still current, and any qualified-certificate info found.
 * Checking code fills these values through the setters, and readers query them through the
 * IVSQualification getters. Both algorithm flags start as true, so they stay "up to date" unless a
 * check clears them.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.app.validation.commonpki.qes.CommonPKIProfile;
import de.obvara.security.validation.IQCInfo;
import de.obvara.security.validation.IVSQualification;
import de.obvara.security.validation.IValidationTarget;
import de.obvara.tools.message.IMessageBundle;

/**
 * The default implementation of a check for qualified validation
 *
 */
public abstract class VSQualification extends ValidationState implements
		IVSQualification {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	/**
	 * Profile that the check applied; null until one is set, which makes getValidityPolicy return
	 * null as well.
	 */
	private CommonPKIProfile validityPolicyID;

	/**
	 * Starts true, so a qualification that never checked its digest algorithm still reports it as
	 * up to date.
	 */
	private boolean digestAlgorithmUpToDate = true;

	private boolean signatureAlgorithmUpToDate = true;

	/**
	 * Qualified-certificate details; null means none were recorded, and
	 * VSSignatureEntry.getSignatureType then reports "personal".
	 */
	private IQCInfo qcInfo;

	protected VSQualification(IValidationTarget validationTarget) {
		super(validationTarget);
	}

	protected VSQualification(IValidationTarget validationTarget, int flags) {
		super(validationTarget, flags);
	}

	@Override
	public IQCInfo getQcInfo() {
		return qcInfo;
	}

	@Override
	public String getValidityPolicy() {
		// Without this guard, asking for the description of an unset profile would throw a
		// NullPointerException.
		if (getValidityPolicyID() == null)
			return null;
		return getValidityPolicyID().getDescription();
	}

	@Override
	public CommonPKIProfile getValidityPolicyID() {
		return validityPolicyID;
	}

	@Override
	public boolean isDigestAlgorithmUpToDate() {
		return digestAlgorithmUpToDate;
	}

	@Override
	public boolean isSignatureAlgorithmUpToDate() {
		return signatureAlgorithmUpToDate;
	}

	public void setDigestAlgorithmUpToDate(boolean digestAlgorithmUpToDate) {
		this.digestAlgorithmUpToDate = digestAlgorithmUpToDate;
	}

	public void setQcInfo(IQCInfo qcInfo) {
		this.qcInfo = qcInfo;
	}

	public void setSignatureAlgorithmUpToDate(boolean signatureAlgorithmUpToDate) {
		this.signatureAlgorithmUpToDate = signatureAlgorithmUpToDate;
	}

	public void setValidityPolicyID(CommonPKIProfile validityPolicyID) {
		this.validityPolicyID = validityPolicyID;
	}

}
