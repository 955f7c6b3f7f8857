/*
 * Reads a reader's driver version, firmware version, type and vendor with a direct command to the
 * reader, and falls back to the inherited lookup. All four overrides follow one pattern. On Mac
 * they delegate straight to the superclass. Elsewhere they send a fixed APDU that differs only in
 * its fourth byte and return the response data decoded as a string. A card reset or an unavailable
 * card is rethrown as a CardApplicationException. Any other CardException is logged at DEBUG, and
 * the superclass answers instead.
 */
package de.obvara.security.smartcard.cardterminal;

import de.obvara.security.smartcard.card.CardException;
import de.obvara.security.smartcard.card.CardReset;
import de.obvara.security.smartcard.card.CardUnavailable;
import de.obvara.security.smartcard.card.RequestAPDU;
import de.obvara.security.smartcard.card.ResponseAPDU;
import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.tools.system.SystemTools;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

public class EIDCardTerminalStateApplication extends CardTerminalStateApplication {

	private static final ILogger Log = PACKAGE.Log;

	public EIDCardTerminalStateApplication() {
		super();
	}

	@Override
	protected String readDriverVersion(AttributeReader reader)
			throws CardApplicationException {
		// Null is only a starting value: every path either returns the superclass result or
		// assigns the decoded response.
		String stringResponse = null;
		if (SystemTools.isMac()) {
			// on Mac the TR-03119 command is not used
			return super.readDriverVersion(reader);
		} else {
			try {
				// Same command as the three sibling reads except for the fourth byte.
				RequestAPDU requestAPDU = new RequestAPDU(0xFF, 0x9A, 0x01,
						0x07, 0x00, false);
				ResponseAPDU responseAPDU = getCardConnection().transmit(
						requestAPDU);
				byte[] driverVersion = responseAPDU.getData();
				// The bytes are decoded in the platform default charset. An empty data field
				// yields an empty string, not a fallback to the superclass.
				stringResponse = new String(driverVersion);
			} catch (CardReset cr) {
				// A reset or an unavailable card is not retried through the superclass; it is
				// converted and thrown.
				throw CardApplicationException.create(cr);
			} catch (CardUnavailable cu) {
				throw CardApplicationException.create(cu);
			} catch (CardException ce) {
				Log.log(Level.DEBUG, "Failed reading TR-3119 attribute 'driver':"
						+ ce.getLocalizedMessage());
				// Any other card error falls back to the superclass read with the same reader.
				return super.readDriverVersion(reader);
			}
		}
		return stringResponse;
	}

	@Override
	protected String readFirmwareVersion(AttributeReader reader)
			throws CardApplicationException {
		String stringResponse = null;
		if (SystemTools.isMac()) {
			// on Mac the TR-03119 command is not used
			return super.readFirmwareVersion(reader);
		} else {
			try {
				RequestAPDU requestAPDU = new RequestAPDU(0xFF, 0x9A, 0x01,
						0x06, 0x00, false);
				ResponseAPDU responseAPDU = getCardConnection().transmit(
						requestAPDU);
				byte[] firmwareVersion = responseAPDU.getData();
				stringResponse = new String(firmwareVersion);
			} catch (CardReset cr) {
				throw CardApplicationException.create(cr);
			} catch (CardUnavailable cu) {
				throw CardApplicationException.create(cu);
			} catch (CardException ce) {
				Log.log(Level.DEBUG,
						"Failed reading TR-3119 attribute 'firmware':"
								+ ce.getLocalizedMessage());
				return super.readFirmwareVersion(reader);
			}
		}
		return stringResponse;
	}

	@Override
	protected String readType(AttributeReader reader)
			throws CardApplicationException {
		String stringResponse = null;
		if (SystemTools.isMac()) {
			// on Mac the TR-03119 command is not used
			return super.readType(reader);
		} else {
			try {
				RequestAPDU requestAPDU = new RequestAPDU(0xFF, 0x9A, 0x01,
						0x03, 0x00, false);
				ResponseAPDU responseAPDU = getCardConnection().transmit(
						requestAPDU);
				byte[] type = responseAPDU.getData();
				// As in readDriverVersion, empty response data gives an empty string rather than
				// the superclass value.
				stringResponse = new String(type);
			} catch (CardReset cr) {
				throw CardApplicationException.create(cr);
			} catch (CardUnavailable cu) {
				throw CardApplicationException.create(cu);
			} catch (CardException ce) {
				Log.log(Level.DEBUG,
						"Failed reading TR-3119 attribute 'product':"
								+ ce.getLocalizedMessage());
				return super.readType(reader);
			}
		}
		return stringResponse;
	}

	@Override
	protected String readVendor(AttributeReader reader)
			throws CardApplicationException {
		String stringResponse = null;
		if (SystemTools.isMac()) {
			// on Mac the TR-03119 command is not used
			return super.readVendor(reader);
		} else {
			try {
				RequestAPDU requestAPDU = new RequestAPDU(0xFF, 0x9A, 0x01,
						0x01, 0x00, false);
				ResponseAPDU responseAPDU = getCardConnection().transmit(
						requestAPDU);
				byte[] vendor = responseAPDU.getData();
				stringResponse = new String(vendor);
			} catch (CardReset cr) {
				throw CardApplicationException.create(cr);
			} catch (CardUnavailable cu) {
				throw CardApplicationException.create(cu);
			} catch (CardException ce) {
				Log.log(Level.DEBUG,
						"Failed reading TR-3119 attribute 'vendor':"
								+ ce.getLocalizedMessage());
				// The fallback receives the same AttributeReader, so the result comes from the
				// superclass's own lookup.
				return super.readVendor(reader);
			}
		}
		return stringResponse;
	}

}
