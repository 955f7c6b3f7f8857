/*
 * Runs a guided, wizard-style setup for a convertible pen tablet when a stored preference asks for
 * it. perform reads the preference node and, only if guidedConfiguration is true, builds a frame
 * that holds the pages as CardLayout cards plus previous, next, OK and cancel buttons. Pages
 * report their state through a "complete" property, and any change triggers updateButtons to
 * re-evaluate navigation and OK. OK lets every page write its result into the shared
 * ConvertibleMinder in page order. Both OK and cancel then reset the preference, flush it and
 * close the frame, so the wizard is not opened again on later runs.
 */
package de.obvara.pentablet.wintab.app.awt;

import de.obvara.pentablet.wintab.ConvertibleMinder;
import de.obvara.swing.common.SwingTools;
import de.obvara.swing.control.GlowButton;
import de.obvara.tools.activity.RequestConfirmation;
import de.obvara.tools.bean.BeanComponent;
import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IFunctor;
import de.obvara.tools.functor.IFunctorCall;
import de.obvara.tools.message.CommonMessages;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.preferences.PreferencesFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

@BeanComponent(role = "application.welcome")
public class ConvertibleConfigurator implements IFunctor<Void> {
	/**
	 * Preference key under the convertible node; true makes perform open the wizard, and
	 * handleFinally resets it to false.
	 */
	static private final String PREF_GUIDEDCONFIGURATION = "guidedConfiguration"; //$NON-NLS-1$

	private ConvertibleMinder convertibleMinder = (ConvertibleMinder) BeanContainer
			.get().lookupBean("convertibleMinder", //$NON-NLS-1$
					ConvertibleMinder.class);

	/**
	 * Kept in the same order as the cards in contentPanel, so index 0 is the first card and the
	 * last index is the last card; updateButtons relies on this.
	 */
	private List<AbstractConvertibleConfiguratorPage> pages = new ArrayList<AbstractConvertibleConfiguratorPage>();

	private JFrame frame;

	private JPanel contentPanel;

	private CardLayout contentPanelLayout;

	private JButton nextButton;

	private JButton okButton;

	private JButton previousButton;

	private IPreferences preferences;

	public ConvertibleConfigurator() {
		super();
	}

	protected void createButtonPanel(JFrame frame) {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		previousButton = new GlowButton();
		previousButton.setIcon(SwingTools.getIcon("icons/previous", //$NON-NLS-1$
				getClass(), null));
		previousButton.addActionListener(e -> handlePrevious());
		buttonPanel.add(previousButton);
		nextButton = new GlowButton();
		nextButton.setIcon(SwingTools
				.getIcon("icons/next", getClass(), null)); //$NON-NLS-1$
		nextButton.addActionListener(e -> handleNext());
		buttonPanel.add(nextButton);
		okButton = new GlowButton();
		okButton.setIcon(SwingTools.getIcon("icons/ok", getClass(), null)); //$NON-NLS-1$
		okButton.addActionListener(e -> handleOk());
		buttonPanel.add(okButton);
		JButton cancelButton = new GlowButton();
		cancelButton.setIcon(SwingTools.getIcon("icons/cancel", getClass(), //$NON-NLS-1$
				null));
		cancelButton.addActionListener(e -> handleCancel());
		buttonPanel.add(cancelButton);
		frame.add(buttonPanel, BorderLayout.SOUTH);
	}

	protected void createContentPanel(JFrame frame) {
		contentPanel = new JPanel();
		contentPanelLayout = new CardLayout();
		contentPanel.setLayout(contentPanelLayout);
		frame.add(contentPanel, BorderLayout.CENTER);
	}

	protected void handleCancel() {
		// cancel the configurator in any case
		handleFinally();
	}

	/**
	 * Shared ending of OK and cancel: it clears the flag, persists it and disposes the frame; a
	 * flush failure is logged and acknowledged, and the frame is still disposed afterwards.
	 */
	protected void handleFinally() {
		// disable triggering on every start
		preferences.put(PREF_GUIDEDCONFIGURATION, false);
		try {
			// Flushes the whole preferences tree so that the reset flag is written to the backing
			// store.
			PreferencesFactory.get().getRoot().flush();
		} catch (BackingStoreException e) {
			PACKAGE.Log.severe(e.getMessage(), e);
			RequestConfirmation.requestAcknowledge(null,
					CommonMessages.ErrorTitle, PACKAGE.Msg
							.getMessage("ConvertibleConfiguration.errorStoringPreferences"), //$NON-NLS-1$
					30);
		}
		frame.dispose();
	}

	protected void handleNext() {
		// CardLayout.next wraps from the last card to the first, but updateButtons disables next
		// while the last card shows, so the button never reaches that wrap.
		contentPanelLayout.next(contentPanel);
		updateButtons();
	}

	protected void handleOk() {
		// Each page writes its own setting into the minder in page order: driver-data amendment,
		// then wintab id, then monitor id.
		for (AbstractConvertibleConfiguratorPage page : pages) {
			page.configureConvertibleMinder(convertibleMinder);
		}
		handleFinally();
	}

	protected void handlePrevious() {
		contentPanelLayout.previous(contentPanel);
		updateButtons();
	}

	@Override
	public Void perform(IFunctorCall call) throws FunctorException {
		preferences = PreferencesFactory.get().getRoot()
				.node("de.obvara.prefs.pentablet") //$NON-NLS-1$
				.node("de.obvara.prefs.pentablet.wintab") //$NON-NLS-1$
				.node("convertible"); //$NON-NLS-1$
		// When the flag is false nothing is shown and the call still returns normally.
		if (preferences.getBoolean(PREF_GUIDEDCONFIGURATION)) {
			startGuidedConfiguration();
		}
		return null;
	}

	protected void startGuidedConfiguration() {
		this.frame = SwingTools.createDefaultFrame(null);
		frame.setLayout(new BorderLayout());
		// The buttons must exist before updateButtons runs below, and cards are added in list
		// order so that CardLayout navigation follows the pages list.
		createContentPanel(frame);
		createButtonPanel(frame);
		pages.add(new IntroductionPage());
		pages.add(new WintabIdPage());
		pages.add(new MonitorIdPage());
		for (AbstractConvertibleConfiguratorPage page : pages) {
			// Any change of a page's completeness re-evaluates the buttons, for example after
			// wintab detection finishes or after a monitor is picked.
			page.addPropertyChangeListener("complete", //$NON-NLS-1$
					e -> updateButtons());
			contentPanel.add(page);
		}
		updateButtons();
		frame.setVisible(true);
	}

	protected void updateButtons() {
		// With the three pages: on the first card previous is off and next is on; on the second
		// card both are on; on the last card next is off. OK requires the last page to be
		// complete, and while an earlier card shows, every earlier page must be complete as well.
		boolean ok = true;
		AbstractConvertibleConfiguratorPage firstPage = pages.get(0);
		previousButton.setEnabled(!firstPage.isVisible());
		AbstractConvertibleConfiguratorPage lastPage = pages
				.get(pages.size() - 1);
		if (lastPage.isVisible()) {
			nextButton.setEnabled(false);
		} else {
			// Next is switched on when any card other than the last is showing; this branch never
			// switches it off.
			for (int i = 0; i < pages.size() - 1; i++) {
				AbstractConvertibleConfiguratorPage page = pages.get(i);
				ok &= page.isComplete();
				if (page.isVisible()) {
					nextButton.setEnabled(true);
				}
			}
		}
		ok &= lastPage.isComplete();
		okButton.setEnabled(ok);
	}

}
