/*
 * Holds the result of checking one timestamp token: its message digest, the signature container
 * that carries it, and its qualification. The container state comes from VSSignatureContainer's
 * per-container cache, so it is the same object any other caller gets for that container. The
 * digest state is created empty on first read. Values passed to the setters go through
 * increaseState.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.timestamp.ITimestamp;
import de.obvara.security.validation.IVSDigest;
import de.obvara.security.validation.IVSQualification;
import de.obvara.security.validation.IVSSignatureContainer;
import de.obvara.security.validation.IVSTimestamp;
import de.obvara.security.validation.IValidationState;

/**
 * The default implementation of the IVSTimestamp.
 * 
 * 
 */
public class VSTimestamp extends ValidationState implements IVSTimestamp {

	private IVSSignatureContainer signatureState;

	private IVSDigest digestState;

	private IVSQualification qualificationState;

	public VSTimestamp(ITimestamp timestamp) {
		// The timestamp is always wrapped in a target, even when it is null, unlike VSSignature,
		// which skips the wrapper for a null digest.
		super(new DefaultValidationTarget(timestamp));
	}

	public VSTimestamp(ITimestamp timestamp, int flags) {
		super(new DefaultValidationTarget(timestamp), flags);
	}

	public VSTimestamp(IVSTimestamp timestampState) {
		super(timestampState);
	}

	@Override
	protected void copy(IValidationState state) {
		super.copy(state);
		IVSTimestamp from = (IVSTimestamp) state;
		// Uses the source's getters, which can create its lazy digest state and look up its cached
		// container state; the results are shared by reference.
		this.signatureState = from.getSignatureState();
		this.digestState = from.getDigestState();
		this.qualificationState = from.getQualificationState();
	}

	@Override
	public IVSDigest getDigestState() {
		// Creates an empty digest state on first read, without calling increaseState.
		if (digestState == null) {
			digestState = new VSDigest();
		}
		return digestState;
	}

	@Override
	public IVSQualification getQualificationState() {
		return qualificationState;
	}

	@Override
	public IVSSignatureContainer getSignatureState() {
		// Resolves the shared cached state of the timestamp's container on first read. It stays
		// null when there is no timestamp, and the value taken from the cache does not go through
		// increaseState.
		if (signatureState == null) {
			ITimestamp t = getTimestamp();
			if (t != null) {
				signatureState = VSSignatureContainer
						.getSignatureContainerState(t.getSignatureContainer());
			}
		}
		return signatureState;
	}

	@Override
	public ITimestamp getTimestamp() {
		return (ITimestamp) getValidationTarget().getImpl();
	}

	@Override
	public boolean isRecoverable() {
		if (!isUnknown()) {
			return false;
		}
		// The digest, the container signature and the qualification must each be recoverable, in
		// that order, and checking stops at the first refusal.
		if (!isRecoverable(getDigestState())) {
			return false;
		}
		if (!isRecoverable(getSignatureState())) {
			return false;
		}
		if (!isRecoverable(getQualificationState())) {
			return false;
		}
		return true;
	}

	public void setDigestState(IVSDigest digestState) {
		this.digestState = digestState;
		increaseState(this.digestState);
	}

	/**
	 * Set the {@link IVSQualification} for the timestamp.
	 * 
	 * @param qualificationState
	 */
	public void setQualificationState(IVSQualification qualificationState) {
		this.qualificationState = qualificationState;
		increaseState(this.qualificationState);
	}

	public void setSignatureState(IVSSignatureContainer signatureState) {
		this.signatureState = signatureState;
		increaseState(this.signatureState);
	}

}
