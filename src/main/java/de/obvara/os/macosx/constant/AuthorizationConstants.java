/*
 * Holds the result codes, flag bits and string keys of the macOS Authorization Services API as
 * Java constants. Calls into that API can then test status values and build flags and environment
 * items without bare literals.
 */
package de.obvara.os.macosx.constant;

public class AuthorizationConstants {

	/**
	 * Zero means success and every failure code below is negative, so any nonzero status is an
	 * error.
	 */
	public static final int errAuthorizationSuccess = 0;

	public static final int errAuthorizationInvalidSet = -60001;

	public static final int errAuthorizationInvalidRef = -60002;

	public static final int errAuthorizationInvalidTag = -60003;

	public static final int errAuthorizationInvalidPointer = -60004;

	public static final int errAuthorizationDenied = -60005;

	public static final int errAuthorizationCanceled = -60006;

	public static final int errAuthorizationInteractionNotAllowed = -60007;

	public static final int errAuthorizationInternal = -60008;

	public static final int errAuthorizationExternalizeNotAllowed = -60009;

	public static final int errAuthorizationInternalizeNotAllowed = -60010;

	public static final int errAuthorizationInvalidFlags = -60011;

	public static final int errAuthorizationToolExecuteFailure = -60031;

	public static final int errAuthorizationToolEnvironmentError = -60032;

	public static final int errAuthorizationBadAddress = -60033;

	/**
	 * Each flag below is a distinct single bit, so flags can be ORed together. For example,
	 * InteractionAllowed | ExtendRights is 1 | 2 = 3, and Defaults (0) sets no bit.
	 */
	public static final int kAuthorizationFlagDefaults = 0;

	public static final int kAuthorizationFlagInteractionAllowed = (1 << 0);

	public static final int kAuthorizationFlagExtendRights = (1 << 1);

	public static final int kAuthorizationFlagPartialRights = (1 << 2);

	public static final int kAuthorizationFlagDestroyRights = (1 << 3);

	public static final int kAuthorizationFlagPreAuthorize = (1 << 4);

	/**
	 * These are names of environment items and of the execute right, and they are matched as exact
	 * text, so their spelling must stay exactly as given.
	 */
	public static final String kAuthorizationEnvironmentUsername = "username";

	public static final String kAuthorizationEnvironmentPassword = "password";

	public static final String kAuthorizationEnvironmentShared = "shared";

	public static final String kAuthorizationRightExecute = "system.privilege.admin";

	public static final String kAuthorizationEnvironmentPrompt = "prompt";

	public static final String kAuthorizationEnvironmentIcon = "icon";

}
