package de.obvara.bridge.bridglet;

/**
 * The session of a running bridglet: it is the current session between
 * {@link #attach()} and {@link #detach()}.
 */
public class BridgeSession {

	private static BridgeSession Current;

	/**
	 * The session attached last and not yet detached, or null.
	 */
	public static synchronized BridgeSession getCurrent() {
		return Current;
	}

	private final String name;

	private BridgeSession previous;

	public BridgeSession(String name) {
		this.name = name;
	}

	/**
	 * Make this the current session.
	 */
	public void attach() {
		synchronized (BridgeSession.class) {
			previous = Current;
			Current = this;
		}
		PACKAGE.Log.debug("{} attached", this);
	}

	/**
	 * Make the session current before {@link #attach()} current again.
	 */
	public void detach() {
		synchronized (BridgeSession.class) {
			if (Current == this) {
				Current = previous;
			}
			previous = null;
		}
		PACKAGE.Log.debug("{} detached", this);
	}

	public String getName() {
		return name;
	}

	public boolean isAttached() {
		return getCurrent() == this;
	}

	@Override
	public String toString() {
		return "BridgeSession(" + name + ")";
	}
}
