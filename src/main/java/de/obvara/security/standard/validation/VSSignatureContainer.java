/*
 * Models the result of checking a whole signature container as a list of per-entry states.
 * getSignatureContainerState caches one state per container in a container attribute, so every
 * caller shares a single instance. On first access createDefaultState fills that instance by
 * asking each entry, through the adapter mechanism, for a factory that builds its default entry
 * state. Entry states added later through addEntryState are passed to increaseState.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.app.validation.ISignatureContainerEntryDefaultStateFactory;
import de.obvara.security.signature.ISignatureContainer;
import de.obvara.security.signature.ISignatureContainerEntry;
import de.obvara.security.validation.IVSSignatureContainer;
import de.obvara.security.validation.IVSSignatureContainerEntry;
import de.obvara.tools.adapter.AdapterTools;
import de.obvara.tools.attribute.Attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ISignatureContainer} check result.
 * 
 * 
 */
public class VSSignatureContainer extends ValidationState implements
		IVSSignatureContainer {

	/**
	 * Entries that do not adapt to a factory get no entry state, so the result may hold fewer
	 * states than the container has entries, and none when getEntries returns null.
	 */
	protected static IVSSignatureContainer createDefaultState(
			ISignatureContainer container) {
		VSSignatureContainer containerState = new VSSignatureContainer(
				container);
		List<ISignatureContainerEntry> entries = container.getEntries();
		if (entries != null) {
			for (ISignatureContainerEntry entry : entries) {
				ISignatureContainerEntryDefaultStateFactory factory = (ISignatureContainerEntryDefaultStateFactory) AdapterTools
						.getAdapter(entry,
								ISignatureContainerEntryDefaultStateFactory.class,
								null);
				if (factory != null) {
					IVSSignatureContainerEntry entryState = factory
							.createDefaultState(entry);
					containerState.addEntryState(entryState);
				}
			}
		}
		return containerState;
	}

	/**
	 * Attribute key under which a container keeps its cached state between calls.
	 */
	private static final Attribute ATTR_SIGNATURE_CONTAINER_STATE = new Attribute(
			"signatureContainerState");

	public static IVSSignatureContainer getSignatureContainerState(
			ISignatureContainer signatureContainer) {
		IVSSignatureContainer state = (IVSSignatureContainer) signatureContainer
				.getAttribute(ATTR_SIGNATURE_CONTAINER_STATE);
		// First access builds and stores the default state; every later call returns that same
		// object until setSignatureContainerState replaces it.
		if (state == null) {
			state = createDefaultState(signatureContainer);
			setSignatureContainerState(signatureContainer, state);
		}
		return state;
	}

	public static void setSignatureContainerState(
			ISignatureContainer signatureContainer,
			IVSSignatureContainer signatureContainerState) {
		signatureContainer.setAttribute(ATTR_SIGNATURE_CONTAINER_STATE,
				signatureContainerState);
	}

	/**
	 * Per-entry results in the order they were added; getEntryStates returns this list itself.
	 */
	private final List<IVSSignatureContainerEntry> entryStates = new ArrayList<IVSSignatureContainerEntry>();

	public VSSignatureContainer(ISignatureContainer container) {
		// A null container gives a state without a target, and getSignatureContainer on it would
		// then throw a NullPointerException.
		super(container == null ? null : new VTSignatureContainer(container));
	}

	public VSSignatureContainer(ISignatureContainer container, int flags) {
		super(container == null ? null : new VTSignatureContainer(container),
				flags);
	}

	/**
	 * Add a new entry to the list of children.
	 * 
	 * @param entryState
	 *            The element to add.
	 */
	public void addEntryState(IVSSignatureContainerEntry entryState) {
		entryStates.add(entryState);
		// Lets increaseState take each entry result into account as it is added.
		increaseState(entryState);
	}

	@Override
	public IVSSignatureContainerEntry getEntryState(
			ISignatureContainerEntry entry) {
		for (IVSSignatureContainerEntry entryState : getEntryStates()) {
			// Compares by identity, so only the exact entry object matches; an equal but different
			// object gives null.
			if (entryState.getEntry() == entry) {
				return entryState;
			}
		}
		return null;
	}

	@Override
	public List<IVSSignatureContainerEntry> getEntryStates() {
		return entryStates;
	}

	@Override
	public ISignatureContainer getSignatureContainer() {
		// Assumes the target was created by these constructors as a VTSignatureContainer.
		return ((VTSignatureContainer) getValidationTarget())
				.getSignatureContainer();
	}

	@Override
	public boolean isRecoverable() {
		if (!isUnknown()) {
			return false;
		}
		// An unknown container with no entries counts as recoverable; a single non-recoverable
		// entry makes the whole container non-recoverable.
		for (IVSSignatureContainerEntry entryState : getEntryStates()) {
			if (!isRecoverable(entryState)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(super.toString());
		for (IVSSignatureContainerEntry entryState : getEntryStates()) {
			buffer.append("--- start Entry state ---\n");
			String s = String.valueOf(entryState);
			// Each entry's text is indented and placed between markers so it can be told apart in
			// the combined output.
			buffer.append(indent(s));
			buffer.append("--- end Entry state ---\n");
		}
		return buffer.toString();
	}

}
