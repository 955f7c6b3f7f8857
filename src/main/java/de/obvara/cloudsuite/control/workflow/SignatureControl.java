/*
 * Holds the state of one signature capture. The constructor turns the arguments into a credential
 * kind and expected values, onCredential sets the authenticated flag once an entry matches, and
 * onSignature finishes with the signature only after that. Refusals set a message through
 * setMessage and leave the control active, so the user interface can show the message and the user
 * can retry. A bad auth argument is kept and reported only when start runs, as a failure.
 */
package de.obvara.cloudsuite.control.workflow;

import de.obvara.cloudsuite.control.common.DeviceControl;
import de.obvara.pentablet.timeseries.SignatureTimeSeries;
import de.obvara.tools.authenticate.ICredential;
import de.obvara.tools.authenticate.ICredentialSpec;
import de.obvara.tools.authenticate.PasswordCredentialSpec;
import de.obvara.tools.authenticate.UserPasswordCredential;
import de.obvara.tools.authenticate.UserPasswordCredentialSpec;
import de.obvara.tools.functor.IArgs;

import java.util.Arrays;

/**
 * Captures a signature. The argument "auth" (<code>userpassword</code>,
 * <code>password</code> or <code>none</code>, the default) tells which
 * credential the user must enter first; the arguments "user" and "password"
 * give the expected values; without them any entry that is not empty is
 * accepted. Wrong or empty entries and signatures without points are
 * refused with a message; the control goes on. Any other "auth" fails the
 * control when it starts.
 */
public class SignatureControl extends DeviceControl implements
		ISignatureControl {

	public static final String ARG_AUTH = "auth";

	public static final String ARG_PASSWORD = "password";

	public static final String ARG_USER = "user";

	public static final String AUTH_NONE = "none";

	public static final String AUTH_PASSWORD = "password";

	public static final String AUTH_USERPASSWORD = "userpassword";

	/**
	 * Set only for an unknown auth value; start passes it to fail after entering the active state.
	 */
	private IllegalArgumentException argumentFailure;

	/**
	 * Guarded by this object's lock; starts true when no credential is needed and is never reset
	 * once set.
	 */
	private boolean authenticated;

	private final ICredentialSpec credentialSpec;

	private final String expectedPassword;

	private final String expectedUser;

	public SignatureControl(IArgs args) {
		String auth = getArg(args, ARG_AUTH);
		// Matching ignores case, so auth=Password selects the password spec; a missing argument
		// means none.
		if (auth == null || AUTH_NONE.equalsIgnoreCase(auth)) {
			credentialSpec = null;
		} else if (AUTH_PASSWORD.equalsIgnoreCase(auth)) {
			credentialSpec = new PasswordCredentialSpec();
		} else if (AUTH_USERPASSWORD.equalsIgnoreCase(auth)) {
			credentialSpec = new UserPasswordCredentialSpec();
		} else {
			credentialSpec = null;
			argumentFailure = new IllegalArgumentException("auth=" + auth
					+ " is not userpassword, password or none");
		}
		authenticated = credentialSpec == null;
		expectedUser = getArg(args, ARG_USER);
		expectedPassword = getArg(args, ARG_PASSWORD);
	}

	protected String getArg(IArgs args, String name) {
		// A null args or a missing name gives null; any other value becomes text through
		// String.valueOf, so the number 42 becomes "42".
		Object value = args == null ? null : args.get(name);
		return value == null ? null : String.valueOf(value);
	}

	@Override
	public ICredentialSpec getCredentialSpec() {
		return credentialSpec;
	}

	@Override
	public synchronized boolean isAuthenticationRequired() {
		return !authenticated;
	}

	@Override
	public boolean onCredential(ICredential credential) {
		// Once authenticated, or after the control ended, further credentials are ignored and no
		// message is set.
		if (isDone() || !isAuthenticationRequired()) {
			return false;
		}
		String user = null;
		char[] password = null;
		// Only a UserPasswordCredential carries values here; any other credential kind leaves
		// password null and is refused as empty.
		if (credential instanceof UserPasswordCredential) {
			user = ((UserPasswordCredential) credential).getQualifiedUserName();
			password = ((UserPasswordCredential) credential).getPassword();
		}
		boolean userRequired = credentialSpec instanceof UserPasswordCredentialSpec;
		// For the password kind the user name is not looked at; for userpassword a blank name such
		// as "  " is refused.
		if (password == null || password.length == 0
				|| (userRequired && (user == null || user.trim().isEmpty()))) {
			setMessage(PACKAGE.Messages.getString("SignatureControl.EmptyCredential"));
			return false;
		}
		// A missing expected value accepts any entry; the user name is compared after trimming, so
		// " admin " matches an expected "admin".
		boolean ok = (expectedPassword == null || Arrays.equals(
				expectedPassword.toCharArray(), password))
				&& (!userRequired || expectedUser == null || expectedUser
						.equals(user.trim()));
		if (!ok) {
			PACKAGE.Log.info("credential refused");
			setMessage(PACKAGE.Messages.getString("SignatureControl.WrongCredential"));
			return false;
		}
		synchronized (this) {
			authenticated = true;
		}
		PACKAGE.Log.info("credential accepted");
		setMessage(null);
		return true;
	}

	@Override
	public boolean onSignature(SignatureTimeSeries signature) {
		if (isDone()) {
			return false;
		}
		// Checked before the signature, so an unauthenticated user gets that message even when the
		// signature is empty.
		if (isAuthenticationRequired()) {
			setMessage(PACKAGE.Messages.getString("SignatureControl.NotAuthenticated"));
			return false;
		}
		if (signature == null || signature.size() == 0) {
			setMessage(PACKAGE.Messages.getString("SignatureControl.NoSignature"));
			return false;
		}
		finish(signature);
		return true;
	}

	@Override
	public void start() {
		super.start();
		if (argumentFailure != null) {
			fail(argumentFailure);
		}
	}
}
