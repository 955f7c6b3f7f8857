/*
 * Base result for one entry of a signature container. It reads the entry back from its validation
 * target, and by default takes the creation date from that entry.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.signature.ISignatureContainerEntry;
import de.obvara.security.validation.IVSSignatureContainerEntry;
import de.obvara.security.validation.IValidationTarget;

import java.util.Date;

/**
 * An {@link ISignatureContainerEntry} check result.
 * 
 * 
 */
public class VSSignatureContainerEntry extends ValidationState implements
		IVSSignatureContainerEntry {

	public VSSignatureContainerEntry() {
		super();
	}

	public VSSignatureContainerEntry(IValidationTarget validationTarget) {
		super(validationTarget);
	}

	public VSSignatureContainerEntry(IValidationTarget validationTarget,
			int flags) {
		super(validationTarget, flags);
	}

	public VSSignatureContainerEntry(IVSSignatureContainerEntry state) {
		super(state);
	}

	@Override
	public Date getCreationDate() {
		// Needs a target whose implementation object is an ISignatureContainerEntry; a state built
		// without a target fails here.
		return getEntry().getCreationTime();
	}

	@Override
	public ISignatureContainerEntry getEntry() {
		// The cast assumes the target wraps an ISignatureContainerEntry.
		return (ISignatureContainerEntry) getValidationTarget().getImpl();
	}

}
