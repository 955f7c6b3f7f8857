/*
 * Holds one integer flag constant, COINIT_APARTMENTTHREADED, shared by COM-related code.
 */
package de.obvara.os.win.com.constant;

public class BaseConstants {

	/**
	 * Value of the constant {@link BaseConstants#COINIT_APARTMENTTHREADED}.
	 */
	public static final int COINIT_APARTMENTTHREADED = 0x02;

}
