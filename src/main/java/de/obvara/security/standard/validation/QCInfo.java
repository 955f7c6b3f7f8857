/*
 * A mutable value object holding the qualified certificate properties a caller fills in through
 * setters. These are the liability limit, retention period, SSCD storage, generation date, an
 * ICCSN byte array, a compliance flag and a list of QC types.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.validation.IQCInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QCInfo implements IQCInfo {

	private String limitCurrency;
	/**
	 * Limit value and retention period stay -1 until their setters are called.
	 */
	private double limitValue = -1;
	private int retentionPeriod = -1;
	/**
	 * The SSCD and compliance flags start false, and liabilityLimited uses the boolean default
	 * false.
	 */
	private boolean storedOnSSCD = false;
	private boolean liabilityLimited;
	private Date generationDate;
	private byte[] iccsn;
	private boolean qcCompliant = false;
	private List<QCType> qcTypes = new ArrayList<QCType>();

	@Override
	public Date getGenerationDate() {
		return generationDate;
	}

	@Override
	public byte[] getICCSN() {
		// Returns the stored array itself, so changes to it change this object.
		return iccsn;
	}

	@Override
	public String getLimitCurrency() {
		return limitCurrency;
	}

	@Override
	public double getLimitValue() {
		return limitValue;
	}

	@Override
	public List<QCType> getQcTypes() {
		// Readers get a copy, but setQcTypes keeps the caller's list reference. Later changes to
		// that list show up here, and passing null makes this getter throw.
		return new ArrayList<QCType>(qcTypes);
	}

	@Override
	public int getRetentionPeriod() {
		return retentionPeriod;
	}

	@Override
	public boolean isLiabilityLimited() {
		return liabilityLimited;
	}

	@Override
	public boolean isQcCompliant() {
		return qcCompliant;
	}

	@Override
	public boolean isStoredOnSSCD() {
		return storedOnSSCD;
	}

	public void setGenerationDate(Date generationDate) {
		this.generationDate = generationDate;
	}

	public void setICCSN(byte[] iccsn) {
		this.iccsn = iccsn;
	}

	public void setLiabilityLimited(boolean liabilityLimited) {
		this.liabilityLimited = liabilityLimited;
	}

	public void setLimitCurrency(String limitCurrency) {
		this.limitCurrency = limitCurrency;
	}

	public void setLimitValue(double limitValue) {
		this.limitValue = limitValue;
	}

	public void setQcCompliant(boolean qcCompliant) {
		this.qcCompliant = qcCompliant;
	}

	public void setQcTypes(List<QCType> qcTypes) {
		this.qcTypes = qcTypes;
	}

	public void setRetentionPeriod(int retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}

	public void setStoredOnSSCD(boolean storedOnSSCD) {
		this.storedOnSSCD = storedOnSSCD;
	}
}
