/*
 * Holds, for one card type described by a CiCardInfo, the factory that creates card applications
 * and the bindings between card holder certificates and mechanisms. configure must run before
 * createCardApplication, getCardApplicationType or toString, because it builds the factory and the
 * factory field is null until then. The factory is built first, then the optional "bindings"
 * element is read. Each binding names a certificate known to the card info plus either a comma
 * separated mechanism list or, when none is given, every mechanism of that certificate's private
 * key.
 */
package de.obvara.security.smartcard.model;

import de.obvara.security.smartcard.card.ICardConnection;
import de.obvara.security.smartcard.model.app.CardApplicationAdapter;
import de.obvara.security.smartcard.model.app.CardApplicationBinding;
import de.obvara.security.smartcard.model.app.CardApplicationException;
import de.obvara.security.smartcard.model.app.GenericCardApplicationFactory;
import de.obvara.tools.component.ConfigurationException;
import de.obvara.tools.factory.GenericFactory;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.infoset.ElementTools;
import de.obvara.tools.infoset.IElement;
import de.obvara.tools.infoset.IElementConfigurable;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.string.StringTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Refers the card application factory used to create card applications for
 * cards of type cardinfo.
 * 
 * 
 */
public class CardApplicationInfo<A extends CardApplicationAdapter> implements
		ICardApplicationInfo<A>, IElementConfigurable {

	private GenericCardApplicationFactory<A> cardApplicationFactory;

	/**
	 * This object owns the list: addBinding, configureBindings and setBindings change it, and
	 * getBindings hands out the same instance, so a caller's edits change it too.
	 */
	private final List<CardApplicationBinding> bindings = new ArrayList<CardApplicationBinding>();

	private final CiCardInfo cardInfo;

	public CardApplicationInfo(final CiCardInfo cardInfo) {
		super();
		this.cardInfo = cardInfo;
	}

	@Override
	public void addBinding(final CardApplicationBinding binding) {
		bindings.add(binding);
	}

	@Override
	public void configure(final IElement element) throws ConfigurationException {
		// The factory is configured first, so if that step throws, the bindings are left
		// untouched.
		cardApplicationFactory = configureCardApplicationFactory(element);
		configureBindings(element);
	}

	protected void configureBindings(final IElement element)
			throws ConfigurationException {
		IElement bindingsElement = ElementTools.getElement(element, "bindings");
		// With no bindings element, existing bindings, including ones added through addBinding,
		// are kept; only a present element replaces them.
		if (bindingsElement == null) {
			return;
		}
		bindings.clear();
		for (Iterator<IElement> iter = bindingsElement.elementIterator("binding"); iter
				.hasNext();) {
			CardApplicationBinding binding = new CardApplicationBinding();
			IElement bindingElement = iter.next();
			// A name that resolves to nothing aborts with a ConfigurationException, and the list
			// then holds only the bindings parsed before it.
			String certName = bindingElement.attributeValue("certificate", null);
			// The lookup result must be a holder certificate info, otherwise the cast throws
			// ClassCastException.
			ICardHolderCertificateInfo certInfo = (ICardHolderCertificateInfo) getCardInfo()
					.lookupCardCertificateInfo(certName);
			if (certInfo == null) {
				throw new ConfigurationException("certificate " + certName
						+ " not found");
			}
			String mechanismsNames = bindingElement.attributeValue(
					"mechanisms", null);
			if (!StringTools.isEmpty(mechanismsNames)) {
				// For example, "sign,decrypt" gives "sign" and "decrypt". Whitespace is kept, so
				// "sign, decrypt" looks up " decrypt".
				String[] names = mechanismsNames.split(",");
				for (String name : names) {
					IMechanism mech = certInfo.getPrivateKeyInfo()
							.lookupMechanism(name);
					if (mech == null) {
						throw new ConfigurationException("mechanism " + name
								+ " for certificate " + certName + " not found");
					}
					binding.addMechanism(mech);

				}
			} else {
				// A missing or empty mechanisms attribute binds every mechanism of the
				// certificate's private key.
				for (IMechanism mech : certInfo.getPrivateKeyInfo()
						.getMechanisms()) {
					binding.addMechanism(mech);
				}
			}
			binding.setCardHolderCertificateInfo(certInfo);
			bindings.add(binding);
		}
	}

	protected GenericCardApplicationFactory configureCardApplicationFactory(
			final IElement element) throws ConfigurationException {
		GenericFactory factory = new GenericFactory();
		factory.setConfigNameResultClass("type");
		factory.configure(element);
		try {
			// A validation failure is rethrown as a ConfigurationException so configure reports a
			// single exception type.
			factory.validate();
		} catch (ObjectCreationException e) {
			throw new ConfigurationException(e);
		}
		return new GenericCardApplicationFactory<A>((IFactory) factory);
	}

	@Override
	public A createCardApplication(final ICardConnection connection,
			final ICardProduct product) throws CardApplicationException {
		// Passes this info object to the factory along with the connection and product; the result
		// is cast unchecked to A.
		return (A) cardApplicationFactory.createCardApplication(connection,
				product, this);
	}

	@Override
	public List<CardApplicationBinding> getBindings() {
		return bindings;
	}

	public GenericCardApplicationFactory getCardApplicationFactory() {
		return cardApplicationFactory;
	}

	@Override
	public Class getCardApplicationType() {
		return getCardApplicationFactory().getCardApplicationType();
	}

	@Override
	public CiCardInfo getCardInfo() {
		return cardInfo;
	}

	protected void setBindings(
			final Collection<CardApplicationBinding> bindings) {
		// The contents are replaced in place, so the list instance returned by getBindings stays
		// the same.
		this.bindings.clear();
		this.bindings.addAll(bindings);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CardApplicationInfo ");
		builder.append(getCardInfo().getLabel());
		builder.append(" - ");
		builder.append(getCardApplicationType());
		return builder.toString();
	}

}
