/*
 * Binds the Security framework's authorization functions so Java code can create an authorization
 * reference, request rights on it, run a tool with those rights and free the results.
 * AuthorizationCreate writes the new reference through its NativeReference argument. That
 * reference then goes to AuthorizationCopyRights and AuthorizationExecuteWithPrivileges, and
 * finally to AuthorizationFree. Rights and environments travel as _AuthorizationItemSet structs,
 * and every call returns the framework's int status, where zero means success.
 */
package de.obvara.os.macosx.nativec;

import de.obvara.nativec.api.INativeFunction;
import de.obvara.nativec.api.INativeLibrary;
import de.obvara.nativec.api.NativeInterface;
import de.obvara.nativec.type.NativeArray;
import de.obvara.nativec.type.NativeReference;
import de.obvara.nativec.type.NativeVoid;

public class _SecurityNI {

	private static final INativeLibrary LIB;

	static {
		LIB = NativeInterface.get().createLibrary("Security");
	}

	private INativeFunction AuthorizationCopyRights = LIB
			.getFunction("AuthorizationCopyRights");

	private INativeFunction AuthorizationCreate = LIB
			.getFunction("AuthorizationCreate");

	private INativeFunction AuthorizationExecuteWithPrivileges = LIB
			.getFunction("AuthorizationExecuteWithPrivileges");

	private INativeFunction AuthorizationFree = LIB.getFunction("AuthorizationFree");

	private INativeFunction AuthorizationFreeItemSet = LIB
			.getFunction("AuthorizationFreeItemSet");

	public _SecurityNI() {
		super();
	}

	public int AuthorizationCopyRights(NativeVoid authorization,
			_AuthorizationItemSet rights, _AuthorizationItemSet environment,
			int flags, NativeReference authorizedRights) {
		return (int) AuthorizationCopyRights.invoke(Integer.class, authorization,
				rights, environment, flags, authorizedRights);
	}

	public int AuthorizationCreate(_AuthorizationItemSet rights,
			_AuthorizationItemSet environment, int flags, NativeReference authorization) {
		return (int) AuthorizationCreate.invoke(Integer.class, rights, environment,
				flags, authorization);
	}

	/**
	 * The native call reads arguments up to a terminating null entry, so the array must end with
	 * one.
	 */
	public int AuthorizationExecuteWithPrivileges(NativeVoid authorization,
			String pathToTool, int flags, NativeArray arguments,
			NativeReference communicationsPipe) {
		return (int) AuthorizationExecuteWithPrivileges.invoke(Integer.class,
				authorization, pathToTool, flags, arguments, communicationsPipe);
	}

	public int AuthorizationFree(NativeVoid authorization, int flags) {
		return (int) AuthorizationFree.invoke(Integer.class, authorization, flags);
	}

	/**
	 * Frees an item set that the framework allocated, such as the authorizedRights output of
	 * AuthorizationCopyRights.
	 */
	public int AuthorizationFreeItemSet(_AuthorizationItemSet set) {
		return (int) AuthorizationFreeItemSet.invoke(Integer.class, set);
	}

}
