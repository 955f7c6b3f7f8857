/*
 * Base ICardTerminalProduct that builds the card applications a reader offers and the PC/SC
 * structures for PIN entry on the reader itself. createCardApplication dispatches on the requested
 * interface to factory methods. Each factory creates an application, binds it to this product and
 * the connection, and initializes it. The PIN verify and modify structures are filled from an
 * IPinCodec, with bit-packed format fields from the createXxx helpers, and applyCardReaderFixes
 * runs as their last step so subclasses can adjust them. Subclasses override accept to be picked
 * by the registry search, and may override isLockDirect and the fix hooks.
 */
package de.obvara.security.smartcard.cardterminal;

import de.obvara.security.smartcard.card.ICardConnection;
import de.obvara.security.smartcard.card.ICardTerminal;
import de.obvara.security.smartcard.card.RequestAPDU;
import de.obvara.security.smartcard.common.IPinCodec;
import de.obvara.security.smartcard.environment.SmartcardEnvironment;
import de.obvara.security.smartcard.model.ICardApplication;
import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.security.smartcard.pcsc.nativec.PIN_MODIFY_STRUCTURE;
import de.obvara.security.smartcard.pcsc.nativec.PIN_VERIFY_STRUCTURE;
import de.obvara.tools.component.ConfigurationException;
import de.obvara.tools.infoset.ElementTools;
import de.obvara.tools.infoset.IElement;
import de.obvara.tools.infoset.IElementConfigurable;
import de.obvara.tools.message.IMessage;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.message.LocaleTools;
import de.obvara.tr3110.pace.IPaceApplication;

import java.util.Locale;

abstract public class CommonCardTerminalProduct implements ICardTerminalProduct,
		IElementConfigurable {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	/**
	 * The id is the only state of the base class; configure and setId set it, and getName returns
	 * it too.
	 */
	private String id;

	/**
	 * {@inheritDoc}
	 */
	public boolean accept(ICardConnection connection) {
		// Always false, so the registry search in CardTerminalTools never selects a subclass that
		// does not override this.
		return false;
	}

	/**
	 * 
	 * @param codec
	 * @param modifyStructure
	 * @param newPIN
	 * @return modifyStructure
	 */
	protected PIN_MODIFY_STRUCTURE applyCardReaderFixes(IPinCodec codec,
			PIN_MODIFY_STRUCTURE modifyStructure, boolean newPIN) {
		// Hook for reader-specific changes. The base returns the structure unchanged, and
		// createPINModifyStructure returns whatever comes back, which may be a different object.
		return modifyStructure;
	}

	/**
	 * 
	 * @param codec
	 * @param verifyStructure
	 * @return verifyStructure
	 */
	protected PIN_VERIFY_STRUCTURE applyCardReaderFixes(IPinCodec codec,
			PIN_VERIFY_STRUCTURE verifyStructure) {
		// Same hook for verify structures; the base returns its argument unchanged.
		return verifyStructure;
	}

	/**
	 * {@inheritDoc}
	 */
	public void configure(IElement element) throws ConfigurationException {
		// If the element has no id, the current id serves as the default, so it stays in place.
		setId(ElementTools.getString(element, "id", getId()));
	}

	/**
	 * {@inheritDoc}
	 */
	public <T extends ICardApplication> T createCardApplication(
			ICardConnection connection, Class<T> cardApplicationClass)
			throws CardApplicationException {
		// The checks run in this order, and the first interface the requested class is assignable
		// to wins. A class extending two of these interfaces gets the application of the earlier
		// check. The (T) cast is unchecked, so a request for a narrower subtype still receives the
		// plain implementation.
		if (IPinEntryApplication.class.isAssignableFrom(cardApplicationClass)) {
			return (T) createPinEntryApplication(connection);
		}
		if (IFeatureListApplication.class.isAssignableFrom(cardApplicationClass)) {
			return (T) createFeatureListApplication(connection);
		}
		if (IPaceApplication.class.isAssignableFrom(cardApplicationClass)) {
			return (T) createPaceApplication(connection);
		}
		if (ICardTerminalStateApplication.class
				.isAssignableFrom(cardApplicationClass)) {
			return (T) createStateApplication(connection);
		}
		// A request for a broader type, such as ICardApplication itself, matches none of the
		// checks and ends here.
		throw new CardApplicationException("unknown ICardApplication "
				+ cardApplicationClass);
	}

	/**
	 * Create a card application for accessing the {@link FeatureList} on
	 * <code>connection</code>.
	 * 
	 * @param connection
	 *            The connection for the card application to use.
	 * 
	 * @return An instance of a card application for accessing the
	 *         {@link FeatureList}.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	protected IFeatureListApplication createFeatureListApplication(
			ICardConnection connection) throws CardApplicationException {
		FeatureListApplication featureListApplication = new FeatureListApplication();
		featureListApplication.setCardTerminalProduct(this);
		featureListApplication.setCardConnection(connection);
		// As in every factory here, product and connection are set before initialize.
		featureListApplication.initialize();
		return featureListApplication;
	}

	/**
	 * 
	 * @param codec
	 * @return The formatString
	 */
	protected int createFormatString(IPinCodec codec) {
		// Bit-packs four codec fields. Example: unit 1, position 1, justification 0, format 1
		// gives (1<<7)|(1<<3)|(0<<2)|1 = 128+8+0+1 = 137. The fields stay apart only if format
		// fits in two bits, position in four and justification in one.
		return (codec.getFormatUnit() << 7)
				| (codec.getFormatPosition() << 3)
				| (codec.getFormatJustification() << 2)
				| codec.getFormatFormat();
	}

	/**
	 * Create a card application for accessing the PACE APDU functions on
	 * <code>connection</code>.
	 * 
	 * @param connection
	 *            The connection for the card application to use.
	 * 
	 * @return An instance of a card application for accessing the card
	 *         functions.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	protected IPaceApplication createPaceApplication(ICardConnection connection)
			throws CardApplicationException {
		EmbeddedPaceApplication paceApplication = new EmbeddedPaceApplication();
		paceApplication.setCardTerminalProduct(this);
		paceApplication.setCardConnection(connection);
		paceApplication.initialize();
		return paceApplication;
	}

	/**
	 * 
	 * @param codec
	 * @return The pinBlockString
	 */
	protected int createPinBlockString(IPinCodec codec) {
		// Length size goes in the high nibble and PIN size in the low one. Example: 4 and 8 give
		// 0x48 = 72. The PIN size must stay below 16 so it does not spill into the length size.
		return (codec.getPinBlockPinLengthSize() << 4)
				| codec.getPinBlockPinSize();
	}

	/**
	 * Create a card application for accessing the PIN Entry APDU functions on
	 * <code>connection</code>.
	 * 
	 * @param connection
	 *            The connection for the card application to use.
	 * 
	 * @return An instance of a card application for accessing the card
	 *         functions.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	protected IPinEntryApplication createPinEntryApplication(
			ICardConnection connection) throws CardApplicationException {
		PinEntryApplication pinEntryApplication = new PinEntryApplication();
		pinEntryApplication.setCardTerminalProduct(this);
		// Both timeouts are read from the SmartcardEnvironment each time an application is
		// created, so a changed setting applies to applications created afterwards.
		int timeout = SmartcardEnvironment.get().getSpeTimeout();
		int timeoutKeyPress = SmartcardEnvironment.get()
				.getSpeTimeoutAfterFirstKeyPress();
		pinEntryApplication.setTimeout(timeout);
		pinEntryApplication.setTimeoutKeyPress(timeoutKeyPress);
		// The base passes false; a subclass enables direct locking by overriding isLockDirect.
		pinEntryApplication.setLockDirect(isLockDirect());
		pinEntryApplication.setCardConnection(connection);
		// initialize runs last, after the product, timeouts, lock mode and connection are set.
		pinEntryApplication.initialize();
		return pinEntryApplication;
	}

	/**
	 * 
	 * @param codec
	 * @return The pinLengthFormat
	 */
	protected int createPinLengthFormat(IPinCodec codec) {
		// Unit goes in the high nibble and position in the low one. Example: unit 1 and position 5
		// give 0x15 = 21.
		return (codec.getPinLengthUnit() << 4) | codec.getPinLengthPosition();
	}

	/**
	 * {@inheritDoc}
	 */
	public PIN_MODIFY_STRUCTURE createPINModifyStructure(RequestAPDU apdu,
			IPinCodec codec, boolean newPIN, int timeout, int timeoutKeyPress) {
		// Sized by the full APDU length, and the whole APDU is copied in further down.
		PIN_MODIFY_STRUCTURE modifyStructure = new PIN_MODIFY_STRUCTURE(
				apdu.getLength());
		modifyStructure.setTimeOut(timeout);
		modifyStructure.setTimeOut2(timeoutKeyPress);
		modifyStructure.setFormatString(createFormatString(codec));
		modifyStructure.setPINBlockString(createPinBlockString(codec));
		modifyStructure.setPINLengthFormat(createPinLengthFormat(codec));
		// The old-PIN insertion offset is fixed at 0. The new-PIN offset comes from the codec and
		// may depend on newPIN.
		modifyStructure.setInsertionOffsetOld(0);
		modifyStructure.setInsertionOffsetNew(codec.getInsertionOffsetNew(newPIN));
		int maxCharacters = codec.getMaxCharacters();
		// Example: a codec allowing 4 to 20 characters yields min 4 and max 16, while a maximum of
		// 12 passes unchanged. The minimum is never adjusted.
		if (maxCharacters > 16) {
			// cap the maximum PIN length at 16
			maxCharacters = 16;
		}
		modifyStructure.setPINMaxExtraDigit(codec.getMinCharacters(), maxCharacters);
		// entry validation condition 0x02
		modifyStructure.setEntryValidationCondition(0x02);
		// do we need a confirmation PIN as well?
		if (newPIN) {
			modifyStructure.setConfirmPIN(3);
			modifyStructure.setNumberMessage(3);
			modifyStructure.setMsgIndex1(0);
			modifyStructure.setMsgIndex2(1);
			modifyStructure.setMsgIndex3(2);
		} else {
			// only 2 messages
			modifyStructure.setConfirmPIN(1);
			modifyStructure.setNumberMessage(2);
			modifyStructure.setMsgIndex1(1);
			modifyStructure.setMsgIndex2(2);
			modifyStructure.setMsgIndex3(0);
		}
		// The language id follows the JVM default locale at call time, converted with
		// LocaleTools.getLcid.
		modifyStructure.setLangId(LocaleTools.getLcid(Locale.getDefault()));
		modifyStructure.setApdu(apdu.getBytes(), 0, apdu.getLength());
		// allow concrete CT to modify structure
		return applyCardReaderFixes(codec, modifyStructure, newPIN);
	}

	/**
	 * {@inheritDoc}
	 */
	public PIN_VERIFY_STRUCTURE createPINVerifyStructure(RequestAPDU apdu,
			IPinCodec codec, int timeout, int timeoutKeyPress) {
		// Unlike the modify structure, this one is sized by the codec's APDU data size. Only that
		// many bytes of the APDU are copied below, so the codec, not the APDU length, decides how
		// much is sent.
		PIN_VERIFY_STRUCTURE verifyStructure = new PIN_VERIFY_STRUCTURE(
				codec.getApduDataSize());
		verifyStructure.setTimeOut(timeout);
		verifyStructure.setTimeOut2(timeoutKeyPress);
		verifyStructure.setFormatString(createFormatString(codec));
		verifyStructure.setPINBlockString(createPinBlockString(codec));
		verifyStructure.setPINLengthFormat(createPinLengthFormat(codec));
		int maxCharacters = codec.getMaxCharacters();
		if (maxCharacters > 16) {
			// cap the maximum PIN length at 16
			maxCharacters = 16;
		}
		verifyStructure.setPINMaxExtraDigit(codec.getMinCharacters(), maxCharacters);
		// entry validation condition 0x02
		verifyStructure.setEntryValidationCondition(0x02);
		verifyStructure.setNumberMessage(1);
		verifyStructure.setLangId(LocaleTools.getLcid(Locale.getDefault()));
		verifyStructure.setMsgIndex(0);
		verifyStructure.setApdu(apdu.getBytes(), 0, codec.getApduDataSize());
		// allow concrete CT to modify structure
		return applyCardReaderFixes(codec, verifyStructure);
	}

	/**
	 * Create a card application for accessing the CardTerminalState functions on
	 * <code>connection</code>.
	 * 
	 * @param connection
	 *            The connection for the card application to use.
	 * 
	 * @return An instance of a card application for accessing the card
	 *         functions.
	 * 
	 * @throws CardApplicationException
	 *             Generic CardApplicationExceptions concerning this request.
	 */
	protected ICardTerminalStateApplication createStateApplication(
			ICardConnection connection) throws CardApplicationException {
		CardTerminalStateApplication stateApplication = new CardTerminalStateApplication();
		stateApplication.setCardTerminalProduct(this);
		stateApplication.setCardConnection(connection);
		stateApplication.initialize();
		return stateApplication;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getId() {
		return id;
	}

	/**
	 * {@inheritDoc}
	 */
	public IMessage[] getModifyInstructions(ICardTerminal cardTerminal) {
		// Each message is filled in with the terminal's name. The array always holds three
		// entries: current PIN, new PIN, then repeated new PIN.
		IMessage instruction1 = Msg.getMessage(
				"CommonCardTerminalProduct.enterCurrentPin",
				cardTerminal.getName());
		IMessage instruction2 = Msg.getMessage(
				"CommonCardTerminalProduct.enterNewPin", cardTerminal.getName());
		IMessage instruction3 = Msg.getMessage(
				"CommonCardTerminalProduct.repeatNewPin", cardTerminal.getName());
		return new IMessage[] { instruction1, instruction2, instruction3 };
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// The name is the id, so a product without an id has a null name.
		return getId();
	}

	/**
	 * Does this implementation support reader locking for PIN entry? This could
	 * only be set to be true if the reader correctly supports complex locking.
	 * 
	 * @return True if PIN entry with lock works fine.
	 */
	protected boolean isLockDirect() {
		return false;
	}

	/**
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsPace(ICardConnection connection)
			throws CardApplicationException {
		try {
			FeatureList featureList = CardTerminalTools
					.getFeatureList(connection);
			// Uses the terminal-wide cache, so after a failed feature read the cached empty list
			// answers here. A zero execute-PACE entry means not supported.
			return featureList.getExecutePace() != 0;
		} catch (Exception e) {
			// Every exception becomes false, a reset or an unavailable card included, so this
			// method never passes one on despite its throws clause.
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsPinModify(IPinCodec codec) {
		// The base accepts every codec for both modify and verify.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsPinVerify(IPinCodec codec) {
		return true;
	}
}
