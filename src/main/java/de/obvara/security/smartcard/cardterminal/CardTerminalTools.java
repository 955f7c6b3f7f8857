/*
 * Looks up, caches and logs per-terminal information that any connection to a card reader can
 * reach: which ICardTerminalProduct drives the reader, the reader's CardTerminalState and its
 * FeatureList. Each value is stored as an attribute of the ICardTerminal, so all connections to
 * one reader share it, and the reader is asked at most once for each value. The connection-based
 * getters fill the cache on a miss, while the terminal-based getters only read it. A card reset or
 * an unavailable card is rethrown without caching anything. Any other application failure is
 * cached as a failed state or an empty feature list.
 */
package de.obvara.security.smartcard.cardterminal;

import de.obvara.security.smartcard.card.CardException;
import de.obvara.security.smartcard.card.ICardConnection;
import de.obvara.security.smartcard.card.ICardTerminal;
import de.obvara.security.smartcard.model.app.CardApplicationCardReset;
import de.obvara.security.smartcard.model.app.CardApplicationCardUnavailable;
import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.tools.attribute.Attribute;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

/**
 * Utility methods related to card terminals.
 * 
 */
public class CardTerminalTools {

	private static final ILogger Log = PACKAGE.Log;

	/**
	 * The key to store the {@link ICardTerminalProduct} of the card terminal
	 * associated with the connection.
	 * 
	 */
	private static final Attribute ATTR_CARDTERMINALPRODUCT = new Attribute(
			"cardTerminalProduct");

	/**
	 * The key to store the {@link CardTerminalState} of the card terminal
	 * associated with the connection.
	 * 
	 */
	private static final Attribute ATTR_CARDTERMINALSTATE = new Attribute(
			"cardTerminalState");

	/**
	 * The key to store the {@link FeatureList} read from the card terminal
	 * as attribute of the card terminal.
	 * <p>
	 * This list is cached in the card terminal to prevent overhead for
	 * repetitive access.
	 * 
	 */
	/* package */static final Attribute ATTR_FEATURELIST = new Attribute(
			"featureList");

	/**
	 * The key to store the basic feature list of the card terminal.
	 * 
	 */
	/* package */static final Attribute ATTR_FEATURELISTBASIC = new Attribute(
			"basicFeatureList");

	/**
	 * Create a plausible {@link CardTerminalState} representing the invalid
	 * state. We could not read the info in any valid interaction and of course
	 * can not announce additional features.
	 * 
	 * 
	 * @param cardTerminal
	 * @param e
	 *            {@link CardApplicationException}
	 * @return CardTerminalState
	 */
	public static CardTerminalState createFailedState(ICardTerminal cardTerminal,
			CardApplicationException e) {
		Log.log(Level.INFO, "can not read card terminal state (" + e.getMessage() + ")");
		// The failed state is stored on the terminal before it is returned, so later
		// getCardTerminalState calls for this terminal get it from the cache and do not query the
		// reader again.
		CardTerminalState cardTerminalState = CardTerminalState.createFailed(e);
		setCardTerminalState(cardTerminal, cardTerminalState);
		return cardTerminalState;
	}

	/**
	 * Return the {@link ICardTerminalProduct} representing the specific
	 * implementation necessary to interact with a card terminal in the specific
	 * {@link ICardConnection}.
	 * <p>
	 * The {@link ICardTerminalProduct} is determined solely by examining the
	 * given connection. The associated {@link ICardTerminal} is used to store
	 * the result to prevent overhead for repeated calls.
	 * 
	 * @param connection
	 *            The card connection used.
	 * @return The card terminal item.
	 */
	public static ICardTerminalProduct getCardTerminalProduct(
			ICardConnection connection) {
		// The product is cached per ICardTerminal, not per connection, so the first connection
		// that reaches this method decides the product for every later connection to the same
		// terminal.
		ICardTerminal cardTerminal = connection.getCardTerminal();
		ICardTerminalProduct cardTerminalProduct = getCardTerminalProduct(cardTerminal);
		if (cardTerminalProduct == null) {
			Log.log(Level.TRACE, "search card terminal product");
			// Registry order matters: the first product whose accept returns true wins, and the
			// remaining ones are not asked. A CommonCardTerminalProduct subclass that keeps the
			// inherited accept never matches here.
			for (ICardTerminalProduct item : CardTerminalProductRegistry.get()
					.getCardTerminalProducts()) {
				if (item.accept(connection)) {
					cardTerminalProduct = item;
					break;
				}
			}
			if (cardTerminalProduct == null) {
				Log.log(Level.TRACE, "no card terminal product found, use default");
				// With no match, a new StandardCardTerminalProduct is used and cached just like a
				// match, so this method never returns null.
				cardTerminalProduct = new StandardCardTerminalProduct();
			}
			cardTerminal.setAttribute(ATTR_CARDTERMINALPRODUCT, cardTerminalProduct);
			// Details are logged only on the lookup that fills the cache, never on cache hits.
			if (Log.isLoggable(Level.DEBUG)) {
				logProductDetails(cardTerminalProduct, connection);
			}
		}
		return cardTerminalProduct;
	}

	/**
	 * Return the associated {@link ICardTerminalProduct} representing the
	 * specific implementation necessary to interact with the card terminal
	 * represented by <code>cardTerminal</code>.
	 * 
	 * @param cardTerminal
	 *            The card terminal to interact with.
	 * 
	 * @return The associated card terminal product item.
	 */
	public static ICardTerminalProduct getCardTerminalProduct(
			ICardTerminal cardTerminal) {
		// Pure cache read: returns null until getCardTerminalProduct(ICardConnection) has run for
		// some connection to this terminal, and it never searches the registry itself.
		return (ICardTerminalProduct) cardTerminal.getAttribute(ATTR_CARDTERMINALPRODUCT);
	}

	/**
	 * Return the {@link CardTerminalState} for the card terminal associated
	 * with the given <code>connection</code>.
	 * <p>
	 * The {@link CardTerminalState} determined is cached in the card terminal.
	 * 
	 * @param connection
	 *            The card connection used.
	 * 
	 * @return The state for the card terminal associated with the connection.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	public static CardTerminalState getCardTerminalState(ICardConnection connection)
			throws CardApplicationException {
		ICardTerminal cardTerminal = connection.getCardTerminal();
		// A cached state short-circuits everything below, and that includes a failed one. The
		// reader is therefore queried again only when the first query ended in a reset or an
		// unavailable card.
		CardTerminalState cardTerminalState = getCardTerminalState(cardTerminal);
		if (cardTerminalState == null) {
			try {
				ICardTerminalProduct cardTerminalProduct = CardTerminalTools
						.getCardTerminalProduct(connection);
				// The state comes from the product's ICardTerminalStateApplication. For a
				// CommonCardTerminalProduct this is a freshly initialized
				// CardTerminalStateApplication bound to this connection.
				ICardTerminalStateApplication stateApp = (ICardTerminalStateApplication) cardTerminalProduct
						.createCardApplication(connection,
								ICardTerminalStateApplication.class);
				cardTerminalState = stateApp.getCardTerminalState();
				setCardTerminalState(cardTerminal, cardTerminalState);
			} catch (CardApplicationCardReset e) {
				// A reset or an unavailable card is passed on without caching anything, so the
				// next call asks the reader again.
				throw e;
			} catch (CardApplicationCardUnavailable e) {
				throw e;
			} catch (CardApplicationException e) {
				// Any other application failure becomes a cached failed state instead of an
				// exception, so callers get a non-null state in that case.
				cardTerminalState = createFailedState(cardTerminal, e);
			}
			// Logging follows both the success and the failed-state paths, and only on the call
			// that filled the cache.
			if (Log.isLoggable(Level.DEBUG)) {
				logStateDetails(cardTerminalState, connection);
			}
		}
		return cardTerminalState;
	}

	/**
	 * Return the associated {@link CardTerminalState} for the card terminal
	 * represented by <code>cardTerminal</code>.
	 * 
	 * @param cardTerminal
	 *            The card terminal to interact with.
	 * 
	 * @return The associated card terminal state.
	 */
	public static CardTerminalState getCardTerminalState(ICardTerminal cardTerminal) {
		// Pure cache read: returns null until getCardTerminalState(ICardConnection) has run for
		// this terminal.
		return (CardTerminalState) cardTerminal.getAttribute(ATTR_CARDTERMINALSTATE);
	}

	/**
	 * Return a {@link FeatureList} object indicating the card terminal
	 * capabilities.
	 * <p>
	 * The {@link FeatureList} is read directly from the card terminal or from
	 * some cached value associated with the individual {@link ICardTerminal}
	 * instance.
	 * <p>
	 * <strong>Note!</strong> The feature list is a global resource of the card
	 * terminal itself and can be retrieved by any of the multiply established
	 * connections.
	 * 
	 * @param connection
	 *            The card connection.
	 * 
	 * @return The {@link FeatureList} vector of the card terminal.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	public static FeatureList getFeatureList(ICardConnection connection)
			throws CardApplicationException {
		ICardTerminal cardTerminal = connection.getCardTerminal();

		// The lock is the class object, so the check, read and store below happen as one step
		// across all terminals. Two connections to one terminal cannot both read the list, and
		// first reads for different terminals wait for each other.
		synchronized (CardTerminalTools.class) {
			FeatureList avFeatureList = getFeatureList(cardTerminal);
			if (avFeatureList == null) {
				try {
					avFeatureList = readFeatureList(connection);
					setFeatureList(cardTerminal, avFeatureList);
				} catch (CardApplicationCardReset e) {
					// Reset and unavailable errors leave the cache empty, so a later call reads
					// the list again.
					throw e;
				} catch (CardApplicationCardUnavailable e) {
					throw e;
				} catch (CardApplicationException e) {
					Log.info("can not read feature list ({})", ExceptionTools.getMessage(e));
					// Other failures cache a list built from zero bytes. From then on this
					// terminal's features come from that empty list, and the reader is not asked
					// again.
					avFeatureList = new FeatureList(new byte[0]);
					setFeatureList(cardTerminal, avFeatureList);
				}
			}
			return avFeatureList;
		}
	}

	/**
	 * Return the associated {@link FeatureList} object indicating the card
	 * terminal capabilities for the card terminal represented by
	 * <code>cardTerminal</code>.
	 * 
	 * @param cardTerminal
	 *            The card terminal to interact with.
	 * 
	 * @return The associated card terminal feature list information.
	 */
	public static FeatureList getFeatureList(ICardTerminal cardTerminal) {
		// Pure cache read with no lock and no reader access; it returns null until the list has
		// been read or set.
		return (FeatureList) cardTerminal.getAttribute(ATTR_FEATURELIST);
	}

	/**
	 * Log some details about a {@link ICardTerminalProduct}.
	 * 
	 * @param product
	 *            The product item to log.
	 * @param connection
	 *            The current connection.
	 */
	protected static void logProductDetails(ICardTerminalProduct product,
			ICardConnection connection) {
		// Only the product's own fields are logged; the connection argument is not used.
		Log.log(Level.DEBUG, "card terminal product details");
		Log.log(Level.DEBUG, "+ id: " + product.getId());
		Log.log(Level.DEBUG, "+ name: " + product.getName());
		Log.log(Level.DEBUG, "+ static vendor: " + product.getVendor());
	}

	/**
	 * Log details about a card terminal state.
	 * 
	 * @param cardTerminalState
	 *            The state to log.
	 * @param connection
	 *            The current connection.
	 */
	protected static void logStateDetails(CardTerminalState cardTerminalState,
			ICardConnection connection) {
		// do not fail the connect if something goes wrong during logging
		Log.log(Level.DEBUG, "card terminal state details");
		// Every getter call sits inside the try, so the first one that throws ends the listing.
		// Lines already written stay in the log, and the exception goes no further than one DEBUG
		// line.
		try {
			Log.log(Level.DEBUG, "+ vendor: " + cardTerminalState.getVendor());
			Log.log(Level.DEBUG, "+ name: " + cardTerminalState.getName());
			Log.log(Level.DEBUG, "+ type: " + cardTerminalState.getType());
			Log.log(Level.DEBUG, "+ friendly name: "
					+ cardTerminalState.getDeviceFriendlyName());
			Log.log(Level.DEBUG,
					"+ hardware: " + cardTerminalState.getHardwareVersion());
			Log.log(Level.DEBUG,
					"+ firmware: " + cardTerminalState.getFirmwareVersion());
			Log.log(Level.DEBUG,
					"+ features: " + cardTerminalState.getFeatureList());
		} catch (Exception e) {
			Log.log(Level.DEBUG,
					"+ error logging card terminal state details ("
							+ e.getMessage() + ")");
		}
	}

	/**
	 * Retrieve the feature list for the card terminal associated with
	 * <code>connection</code>.
	 * <p>
	 * This function returns an instance of {@link FeatureList} representing a
	 * vector of all CCID features supported by the card terminal.
	 * <p>
	 * <strong>Note!</strong> The feature list is a global resource of the card
	 * terminal itself and can be retrieved by any of the multiply established
	 * connections.
	 * 
	 * @param connection
	 *            The card connection used.
	 * 
	 * @return The {@link FeatureList} vector of the card terminal.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	public static FeatureList readFeatureList(ICardConnection connection)
			throws CardApplicationException {
		try {
			// control code 3400, response buffer of 256 bytes
			byte[] features = connection.controlMapped(3400, null, 0, 0, 256);
			ICardTerminal ct = connection.getCardTerminal();
			FeatureList cardTerminalFeatureList = new FeatureList(features);
			Log.log(Level.DEBUG, "card terminal '{}' feature list '{}'", ct.getName(),
					cardTerminalFeatureList);
			return cardTerminalFeatureList;
		} catch (CardException ce) {
			// The card-layer CardException is converted with CardApplicationException.create, the
			// exception type that getFeatureList catches and sorts.
			throw CardApplicationException.create(ce);
		}
	}

	/**
	 * Save the {@link CardTerminalState} for the card terminal represented by
	 * <code>cardTerminal</code>. This value might be retrieved for later use
	 * with {@link #getCardTerminalState(ICardTerminal)} and for repeated calls
	 * to {@link #getCardTerminalState(ICardConnection)}.
	 * 
	 * @param cardTerminal
	 *            The card terminal to set the state for.
	 * @param cardTerminalState
	 *            The state to save.
	 */
	protected static void setCardTerminalState(ICardTerminal cardTerminal,
			CardTerminalState cardTerminalState) {
		// Overwrites any state stored earlier for this terminal; all connections to it see the new
		// value.
		cardTerminal.setAttribute(ATTR_CARDTERMINALSTATE, cardTerminalState);
	}

	/**
	 * Save the {@link FeatureList} for the card terminal represented by
	 * <code>cardTerminal</code>. This value might be retrieved for later use
	 * with {@link #getFeatureList(ICardTerminal)} and for repeated calls to
	 * {@link #getFeatureList(ICardConnection)}.
	 * 
	 * @param cardTerminal
	 *            The card terminal to set the feature list for.
	 * @param featureList
	 *            The list of features to save.
	 */
	protected static void setFeatureList(ICardTerminal cardTerminal,
			FeatureList featureList) {
		// Overwrites the cached list for this terminal. Because the cache lives on the terminal,
		// every connection to it sees the new list.
		cardTerminal.setAttribute(ATTR_FEATURELIST, featureList);
	}
}
