package de.obvara.cloudsuite.control.workflow;

import de.obvara.cloudsuite.control.common.ICredentialControl;
import de.obvara.pentablet.timeseries.SignatureTimeSeries;

/**
 * Captures a handwritten signature, after the user authenticated if that is
 * required; its result is the {@link SignatureTimeSeries}.
 */
public interface ISignatureControl extends ICredentialControl {

	/**
	 * The user confirmed <code>signature</code>: done with it as result.
	 * 
	 * @return false if refused because the signature has no point or the
	 *         user must authenticate first (see {@link #getMessage()})
	 */
	public boolean onSignature(SignatureTimeSeries signature);
}
