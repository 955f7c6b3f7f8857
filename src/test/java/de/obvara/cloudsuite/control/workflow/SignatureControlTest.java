/*
 * Checks SignatureControl's rules. Without an auth argument no credential is needed, an empty
 * signature is refused with a message, and a one-point signature finishes the control with that
 * same object as result. With user/password auth every signature is refused until a credential
 * matches both configured values.
 */
package de.obvara.cloudsuite.control.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.pentablet.timeseries.Representation;
import de.obvara.pentablet.timeseries.SignatureTimeSeries;
import de.obvara.pentablet.timeseries.WritableSamplePoint;
import de.obvara.tools.authenticate.UserPasswordCredential;
import de.obvara.tools.functor.Args;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SignatureControlTest {

	/**
	 * Builds a signature of one representation that holds the given number of default-constructed
	 * sample points.
	 */
	private static SignatureTimeSeries signature(int points) {
		Representation representation = new Representation(1, Collections.emptySet());
		for (int i = 0; i < points; i++) {
			representation.add(new WritableSamplePoint());
		}
		return new SignatureTimeSeries(List.of(representation));
	}

	@Test
	void emptySignatureIsRefusedAndOnePointFinishes() {
		SignatureControl control = new SignatureControl(Args.create());
		control.start();
		assertFalse(control.isAuthenticationRequired());
		// A refused signature leaves the control unfinished and sets a message instead of
		// throwing.
		assertFalse(control.onSignature(signature(0)));
		assertFalse(control.isDone());
		assertNotNull(control.getMessage());

		SignatureTimeSeries signature = signature(1);
		assertTrue(control.onSignature(signature));
		assertEquals(IDeviceControl.STATE_DONE_OK, control.getState());
		assertSame(signature, control.getResult());
	}

	@Test
	void userPasswordMustMatchBeforeSigning() {
		SignatureControl control = new SignatureControl(Args.createNamed(SignatureControl.ARG_AUTH,
				SignatureControl.AUTH_USERPASSWORD, SignatureControl.ARG_USER, "alice",
				SignatureControl.ARG_PASSWORD, "pw"));
		control.start();
		assertTrue(control.isAuthenticationRequired());
		// The signature comes before any credential, so it is refused even though it has a point.
		assertFalse(control.onSignature(signature(1)));
		assertFalse(control.isDone());

		// Each refused credential differs from the configured pair in one part: empty password,
		// empty user, wrong password and wrong user.
		assertFalse(control.onCredential(new UserPasswordCredential("alice", new char[0])));
		assertFalse(control.onCredential(new UserPasswordCredential("", "pw".toCharArray())));
		assertFalse(control.onCredential(new UserPasswordCredential("alice", "wrong".toCharArray())));
		assertFalse(control.onCredential(new UserPasswordCredential("bob", "pw".toCharArray())));
		assertTrue(control.isAuthenticationRequired());
		assertNotNull(control.getMessage());

		// A match clears the message and the need for authentication. The control stays active
		// until a signature arrives.
		assertTrue(control.onCredential(new UserPasswordCredential("alice", "pw".toCharArray())));
		assertFalse(control.isAuthenticationRequired());
		assertNull(control.getMessage());
		assertEquals(IDeviceControl.STATE_ACTIVE, control.getState());
		assertTrue(control.onSignature(signature(1)));
		assertTrue(control.isDone());
	}
}
