/*
 * Collects integer COM status codes to compare with the raw results of native calls; S_OK is zero,
 * the value callers here test for success.
 */
package de.obvara.os.win.com.constant;

public class WinerrorCOMStatusCodes {

	/**
	 * Value of the constant {@link WinerrorCOMStatusCodes#S_OK}.
	 */
	public static final int S_OK = 0;

	/**
	 * Value of the constant {@link WinerrorCOMStatusCodes#S_FALSE}.
	 */
	public static final int S_FALSE = 1;

	/**
	 * Value of the constant {@link WinerrorCOMStatusCodes#DISP_E_PARAMNOTFOUND}
	 * .
	 */
	public static final int DISP_E_PARAMNOTFOUND = 0x80020004;

}
