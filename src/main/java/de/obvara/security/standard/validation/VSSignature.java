/*
 * Holds the result of checking one signature value: the digest checks made against it and the
 * check of the mathematical signature itself. The digest list is created lazily and is folded in
 * through increaseState as entries are added. A copy constructor duplicates the digest list but
 * shares the mathematical signature state.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.validation.IVSDigest;
import de.obvara.security.validation.IVSMathematicalSignature;
import de.obvara.security.validation.IVSSignature;
import de.obvara.security.validation.IValidationState;
import de.obvara.tools.digest.IDigest;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of the IVSSignature.
 * 
 * 
 */
public class VSSignature extends ValidationState implements IVSSignature {

	/**
	 * Null until the first digest is added, and set back to null by removeDigestStates;
	 * getDigestStates turns null into an empty array.
	 */
	private List<IVSDigest> digestStates;

	private IVSMathematicalSignature signatureState;

	public VSSignature(IDigest digest) {
		// A null digest gives a state with no validation target instead of a wrapper around null.
		super(digest == null ? null : new DefaultValidationTarget(digest));
	}

	public VSSignature(IDigest digest, int flags) {
		super(digest == null ? null : new DefaultValidationTarget(digest),
				flags);
	}

	public VSSignature(IVSSignature state) {
		super(state);
	}

	/**
	 * Add a {@link IVSDigest} to the state.
	 * 
	 * @param digestState
	 */
	public void addDigestState(IVSDigest digestState) {
		// A null element is ignored here, although addDigestStates itself would add a null element
		// found inside an array.
		if (digestState == null)
			return;
		addDigestStates(new IVSDigest[] { digestState });
	}

	/**
	 * Add the {@link IVSDigest} elements to the state.
	 * 
	 * @param digestStates
	 */
	public void addDigestStates(IVSDigest[] digestStates) {
		if (digestStates == null || digestStates.length == 0) {
			return;
		}
		if (this.digestStates == null) {
			// The first batch sets the initial capacity: adding an array of 2 allocates room for
			// 2.
			this.digestStates = new ArrayList<IVSDigest>(digestStates.length);
		}
		for (IVSDigest digestState : digestStates) {
			this.digestStates.add(digestState);
			// Each digest state is passed to increaseState as it is added.
			increaseState(digestState);
		}
	}

	@Override
	protected void copy(IValidationState state) {
		super.copy(state);
		// Precondition: the source must be a VSSignature, because any other IVSSignature makes
		// this cast throw ClassCastException.
		VSSignature from = (VSSignature) state;
		if (from.digestStates != null)
			this.digestStates = new ArrayList<IVSDigest>(from.digestStates);
		this.signatureState = from.signatureState;
	}

	@Override
	public IVSDigest[] getDigestStates() {
		if (digestStates == null) {
			return new IVSDigest[0];
		}
		// Returns a new array on every call, so changing it does not change this state.
		return digestStates.toArray(new IVSDigest[digestStates
				.size()]);
	}

	@Override
	public IVSMathematicalSignature getSignatureState() {
		if (signatureState == null) {
			// A default mathematical signature state is created on first read. It is stored
			// without calling increaseState, unlike a value passed to setSignatureState.
			signatureState = new VSMathematicalSignature();
		}
		return signatureState;
	}

	/**
	 * Remove a {@link IVSDigest} from the state.
	 * 
	 * @param digestState
	 */
	public void removeDigestState(IVSDigest digestState) {
		if (digestState == null || digestStates == null) {
			return;
		}
		// Matches by equals and removes only the first occurrence.
		digestStates.remove(digestState);
	}

	/**
	 * Remove all {@link IVSDigest} from the state.
	 */
	public void removeDigestStates() {
		digestStates = null;
	}

	/**
	 * Set the mathematical signature state.
	 * 
	 * @param signatureState
	 */
	public void setSignatureState(IVSMathematicalSignature signatureState) {
		this.signatureState = signatureState;
		increaseState(signatureState);
	}

}
