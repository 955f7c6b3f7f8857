/*
 * Collects the revocation lookups made for one check, such as several CRL or OCSP attempts, as
 * child request states. Each request is passed to increaseState when added. The overall check
 * counts as answered as soon as one request has severity 0.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.validation.IVSRevocation;
import de.obvara.security.validation.IVSRevocationRequest;
import de.obvara.security.validation.IValidationTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of the IVSRevocation. It is expected to be
 * implemented by a concrete subclass.
 * 
 */
public abstract class VSRevocation<R extends IVSRevocationRequest> extends
		ValidationState implements IVSRevocation {

	/**
	 * Requests in the order they were added; getSuccessfulRequestState relies on this order when
	 * it picks the first match.
	 */
	private final List<R> requestStates = new ArrayList<R>(3);

	protected VSRevocation(IValidationTarget validationTarget) {
		super(validationTarget);
	}

	protected VSRevocation(IValidationTarget validationTarget, int flags) {
		super(validationTarget, flags);
	}

	/**
	 * Add a single {@link R} child element.
	 * 
	 * @param requestState
	 *            The element to add.
	 */
	public void addRequestState(R requestState) {
		requestStates.add(requestState);
		// Lets increaseState take each request's outcome into account; adding to the list returned
		// by getRequestStates skips this step.
		increaseState(requestState);
	}

	protected boolean basicIsRecoverable() {
		return true;
	}

	@Override
	public List<R> getRequestStates() {
		// Returns the live list rather than a copy.
		return requestStates;
	}

	@Override
	public R getSuccessfulRequestState() {
		// With requests of severity 2 and then 0, the second one is returned; if none has severity
		// 0, the result is null.
		for (IVSRevocationRequest requestState : getRequestStates()) {
			// severity 0 marks a request without problems
			if (requestState.getSeverity() == 0) {
				return (R) requestState;
			}
		}
		return null;
	}

	@Override
	public boolean isRecoverable() {
		// A determined (not unknown) result is never worth retrying.
		if (!isUnknown()) {
			return false;
		}
		// An unknown result can be retried only while no request has succeeded, because one clean
		// answer means a retry would add nothing.
		R requestState = getSuccessfulRequestState();
		if (requestState == null) {
			return true;
		}
		return false;
	}

}
