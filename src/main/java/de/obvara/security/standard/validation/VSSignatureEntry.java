/*
 * Collects everything checked for one signature entry: the signature value, the signer
 * certificate, attribute certificates, timestamps and the qualification. Child states passed to
 * the setters and add methods also go through increaseState. The signer certificate and signature
 * states are instead built lazily from the entry when first read. Derived values such as creation
 * date, signature level and signature type are computed from these children on each call, and
 * isRecoverable walks all of them.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.certificate.IX509PublicKeyCertificate;
import de.obvara.security.signature.ISignatureEntry;
import de.obvara.security.timestamp.ITimestamp;
import de.obvara.security.timestamp.ITimestampInfo;
import de.obvara.security.validation.IVSCertificate;
import de.obvara.security.validation.IVSQualification;
import de.obvara.security.validation.IVSSignature;
import de.obvara.security.validation.IVSSignatureEntry;
import de.obvara.security.validation.IVSTimestamp;
import de.obvara.security.validation.IValidationState;
import de.obvara.tools.digest.IDigest;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * An {@link ISignatureEntry} check result.
 * 
 * 
 */
public class VSSignatureEntry extends VSSignatureContainerEntry implements
		IVSSignatureEntry {

	private IVSCertificate certificateState;

	/**
	 * Only ever appended to by the add methods; copy replaces it with the source's list object.
	 */
	private List<IVSTimestamp> timestampStates = new ArrayList<IVSTimestamp>();

	private IVSSignature signatureState;

	private List<IVSCertificate> attributeCertificateStates = new ArrayList<IVSCertificate>();

	private IVSQualification qualificationState;

	/**
	 * Caches the entry's signing time once a non-null value has been read.
	 */
	private Date signingTime;

	public VSSignatureEntry() {
		super();
	}

	public VSSignatureEntry(ISignatureEntry entry) {
		// Wraps the entry in a VTSignatureEntry, which getEntry and getCertificateState later cast
		// back.
		super(new VTSignatureEntry(entry));
	}

	public VSSignatureEntry(ISignatureEntry entry, int flags) {
		super(new VTSignatureEntry(entry), flags);
	}

	/**
	 * Add a single attribute certificate to this signature entry.
	 * 
	 * @param entryState
	 *            The {@link IVSCertificate} to add.
	 */
	public void addAttributeCertificateState(IVSCertificate entryState) {
		attributeCertificateStates.add(entryState);
		increaseState(entryState);
	}

	/**
	 * Add a single timestamp to this signature entry.
	 * 
	 * @param entryState
	 *            The {@link IVSTimestamp} to add.
	 */
	public void addTimestampState(IVSTimestamp entryState) {
		timestampStates.add(entryState);
		increaseState(entryState);
	}

	@Override
	protected void copy(IValidationState state) {
		super.copy(state);
		// Takes the child states and lists of the source by reference, so this state and the
		// source share the same timestamp and attribute-certificate lists from now on. Reading
		// through the source's getters can also create its lazy certificate and signature states.
		IVSSignatureEntry from = (IVSSignatureEntry) state;
		this.certificateState = from.getCertificateState();
		this.timestampStates = from.getTimestampStates();
		this.signatureState = from.getSignatureState();
		this.attributeCertificateStates = from.getAttributeCertificateStates();
		this.qualificationState = from.getQualificationState();
	}

	@Override
	public List<IVSCertificate> getAttributeCertificateStates() {
		return attributeCertificateStates;
	}

	@Override
	public IVSCertificate getCertificateState() {
		if (certificateState == null) {
			ISignatureEntry signatureEntry = ((VTSignatureEntry) getValidationTarget())
					.getSignatureEntry();
			IX509PublicKeyCertificate certificate = null;
			try {
				// A certificate that cannot be read leads to a state for a null certificate rather
				// than a failure; both exceptions are dropped.
				certificate = signatureEntry.getSignerCertificate();
			} catch (CertificateException ex) {
			} catch (IOException e) {
			}
			// This lazily built state is stored without calling increaseState.
			certificateState = new VSCertificate(certificate);
		}
		return certificateState;
	}

	@Override
	public Date getCreationDate() {
		// Prefers the generation time of the first valid timestamp. Without one, it falls back to
		// the entry's signing time, then to its creation time, and if that is missing too the
		// result is null.
		ITimestampInfo i = getFirstValidTimestamp();
		if (i != null) {
			Date time = i.getGenTime();
			if (time != null) {
				return time;
			}
		}
		Date time = getSigningTime();
		if (time != null) {
			return time;
		}
		time = getEntry().getCreationTime();
		if (time != null) {
			return time;
		}
		return null;
	}

	@Override
	public String getCreationDateSource() {
		// Reports "timestamp" when a valid timestamp has a generation time, "signature" when the
		// entry has a signing time, and "node" otherwise.
		ITimestampInfo i = getFirstValidTimestamp();
		if (i != null && i.getGenTime() != null) {
			return "timestamp";
		} else if (getEntry().getSigningTime() != null) {
			return "signature";
		}
		return "node";
	}

	@Override
	public ISignatureEntry getEntry() {
		return ((VTSignatureEntry) getValidationTarget()).getSignatureEntry();
	}

	protected ITimestampInfo getFirstValidTimestamp() {
		// Timestamps are checked in the order they were added. An invalid one, one without a
		// timestamp object, or one whose info cannot be read is skipped, and the search moves on
		// to the next.
		if (getTimestampStates() != null) {
			for (IVSTimestamp state : getTimestampStates()) {
				if (state.isValid()) {
					ITimestamp tst = state.getTimestamp();
					if (tst != null) {
						try {
							return tst.getTimestampInfo();
						} catch (IOException e) {
							// ignore
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public IVSQualification getQualificationState() {
		return qualificationState;
	}

	@Override
	public Date getReferenceDate() {
		// Reading the certificate state here may build it lazily from the signer certificate.
		if (getCertificateState() == null) {
			return null;
		}
		return getCertificateState().getReferenceDate();
	}

	@Override
	public String getSignatureLevel() {
		// "qualified" requires both a qualification state and a valid result for it; anything else
		// is "simple/advanced".
		if (getQualificationState() != null
				&& getQualificationState().isValid()) {
			return "qualified";
		}
		return "simple/advanced";
	}

	@Override
	public IVSSignature getSignatureState() {
		// A signature state with no digest target is created on first read and kept, without
		// calling increaseState.
		if (signatureState == null) {
			signatureState = new VSSignature((IDigest) null);
		}
		return signatureState;
	}

	@Override
	public String getSignatureType() {
		if (getQualificationState() == null) {
			return "personal";
		}
		// Missing qualified-certificate info is treated like an empty type list.
		List<QCType> qcTypes = Optional.ofNullable(getQualificationState().getQcInfo())
				.map(qcInfo -> qcInfo.getQcTypes())
				.orElseGet(() -> Collections.emptyList());
		if (qcTypes.isEmpty()) {
			return "personal";
		}
		// esign is tested first, so types containing both esign and eseal give "personal"; eseal
		// alone gives "seal", and any other types give "other".
		if (qcTypes.contains(QCType.esign)) {
			return "personal";
		}
		if (qcTypes.contains(QCType.eseal)) {
			return "seal";
		}
		return "other";
	}

	protected Date getSigningTime() {
		// A null signing time is not cached, so the entry is asked again on every call until it
		// returns a value.
		if (signingTime == null) {
			signingTime = getEntry().getSigningTime();
		}
		return signingTime;
	}

	@Override
	public List<IVSTimestamp> getTimestampStates() {
		return timestampStates;
	}

	@Override
	public boolean isRecoverable() {
		// Children are checked in a fixed order, and the first non-recoverable one stops the
		// check. Using the getters here also creates the lazy signature and certificate states.
		if (!isUnknown()) {
			return false;
		}
		if (!isRecoverable(getSignatureState())) {
			return false;
		}
		if (!isRecoverable(getCertificateState())) {
			return false;
		}
		for (IVSCertificate attributeCertificateState : getAttributeCertificateStates()) {
			if (!isRecoverable(attributeCertificateState)) {
				return false;
			}
		}
		for (IVSTimestamp timestampState : getTimestampStates()) {
			if (!isRecoverable(timestampState)) {
				return false;
			}
		}
		if (!isRecoverable(getQualificationState())) {
			return false;
		}
		return true;
	}

	public void setAttributeCertificateStates(
			List<IVSCertificate> attributeCertificateStates) {
		// Appends to the current list rather than replacing it, and passes each element to
		// increaseState; a null list throws a NullPointerException.
		Iterator<IVSCertificate> it = attributeCertificateStates.iterator();
		while (it.hasNext()) {
			addAttributeCertificateState(it.next());
		}
	}

	public void setCertificateState(IVSCertificate certificateState) {
		this.certificateState = certificateState;
		increaseState(this.certificateState);
	}

	/**
	 * Set the qualification state.
	 * 
	 * @param qualificationState
	 */
	public void setQualificationState(IVSQualification qualificationState) {
		this.qualificationState = qualificationState;
		increaseState(this.qualificationState);
	}

	public void setSignatureState(IVSSignature signatureState) {
		this.signatureState = signatureState;
		increaseState(this.signatureState);
	}

	public void setTimestampStates(List<IVSTimestamp> timestampStates) {
		// Like setAttributeCertificateStates, this appends through the add method instead of
		// replacing the list.
		Iterator<IVSTimestamp> it = timestampStates.iterator();
		while (it.hasNext()) {
			addTimestampState(it.next());
		}
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(super.toString());
		buffer.append("--- start Signature state ---\n");
		// Reads the fields directly, not through the lazy getters, so states that were never built
		// print as "null".
		String s = String.valueOf(signatureState);
		buffer.append(indent(s));
		buffer.append("--- end Signature state ---\n");
		buffer.append("--- start Certificate state ---\n");
		s = String.valueOf(certificateState);
		buffer.append(indent(s));
		buffer.append("--- end Certificate state ---\n");
		return buffer.toString();
	}

}
