/*
 * Checks which page SignatureUI shows for each auth setting of a SignatureControl, and that the
 * password page moves on only once something is entered. Before each test the thread's context
 * class loader is wrapped so that the service file for pen-tablet interfaces is not found.
 * ServiceLoader uses that loader by default, so no pen-tablet canvas is built; the loader is
 * restored after each test.
 */
package de.obvara.cloudsuite.ui.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.cloudsuite.control.workflow.SignatureControl;
import de.obvara.cloudsuite.ui.auth.DeviceUIPagePasswordCredential;
import de.obvara.cloudsuite.ui.auth.DeviceUIPageUserPasswordCredential;
import de.obvara.cloudsuite.ui.common.DeviceUIPageMessage;
import de.obvara.pentablet.iface.PenTabletInterface;
import de.obvara.pentablet.wintab.WintabInterface;
import de.obvara.tools.functor.Args;
import de.obvara.tools.ui.UIComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ServiceLoader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pen-tablet canvas needs a display, so the screens here are built
 * without the registered pen-tablet interfaces.
 */
class SignatureUITest {

	private static final String SERVICES = "META-INF/services/"
			+ PenTabletInterface.class.getName();

	private ClassLoader previous;

	/**
	 * Depth-first search in component order. It returns the first component of the type, searching
	 * nested containers before later siblings, or null if there is none.
	 */
	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static UIComponent show(SignatureUI ui, SignatureControl control)
			throws Exception {
		ui.createComponent(new JPanel());
		ui.setValue(control);
		control.start();
		// An empty task run with invokeAndWait returns only after everything queued on the event
		// dispatch thread before it has run. The active page is therefore read after that work.
		EventQueue.invokeAndWait(() -> {
		});
		return ui.getActivePage();
	}

	@BeforeEach
	void hidePenTabletInterfaces() {
		previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new ClassLoader(previous) {
			@Override
			public Enumeration<URL> getResources(String name) throws IOException {
				// Only this one resource name is hidden; every other lookup goes to the previous
				// loader.
				return SERVICES.equals(name) ? Collections.emptyEnumeration()
						: super.getResources(name);
			}
		});
	}

	@AfterEach
	void restoreClassLoader() {
		Thread.currentThread().setContextClassLoader(previous);
	}

	@Test
	void wintabIsRegisteredAndWithoutInterfacesThePanelSaysSo() {
		// Loads through the previous loader to show that the interface is registered, so the label
		// below comes from hiding the registrations.
		assertTrue(ServiceLoader.load(PenTabletInterface.class, previous).stream()
				.anyMatch(provider -> provider.type() == WintabInterface.class));
		PenTabletServicePanel panel = new PenTabletServicePanel();
		assertEquals(1, panel.getComponentCount());
		assertEquals("no pen tablet interfaces", ((JLabel) panel.getComponent(0))
				.getText());
	}

	@Test
	void passwordPageRefusesAnEmptyEntryAndLeadsToTheMainPage() throws Exception {
		SignatureUI ui = new SignatureUI();
		UIComponent page = show(ui, new SignatureControl(Args.createNamed(
				SignatureControl.ARG_AUTH, SignatureControl.AUTH_PASSWORD)));
		assertInstanceOf(DeviceUIPagePasswordCredential.class, page);
		JButton ok = find(page.getComponent(), JButton.class);
		// Clicking OK with the password field empty is expected to leave the same page active.
		EventQueue.invokeAndWait(ok::doClick);
		EventQueue.invokeAndWait(() -> {
		});
		assertSame(page, ui.getActivePage());
		// The text and the click run in one event-thread task, so the click sees the entered text.
		EventQueue.invokeAndWait(() -> {
			find(page.getComponent(), JPasswordField.class).setText("secret");
			ok.doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		assertInstanceOf(SignatureUIMainWizard.class, ui.getActivePage());
	}

	@Test
	void userPasswordNeedsTheLogonPageAndAFailureTheMessagePage()
			throws Exception {
		UIComponent page = show(new SignatureUI(), new SignatureControl(Args
				.createNamed(SignatureControl.ARG_AUTH,
						SignatureControl.AUTH_USERPASSWORD)));
		// assertEquals on the class, so a subclass of the user/password page would not pass.
		assertEquals(DeviceUIPageUserPasswordCredential.class, page.getClass());

		// An auth value with no matching page yields a message page whose text names the value.
		page = show(new SignatureUI(), new SignatureControl(Args.createNamed(
				SignatureControl.ARG_AUTH, "card")));
		assertInstanceOf(DeviceUIPageMessage.class, page);
		assertTrue(find(page.getComponent(), JTextArea.class).getText()
				.contains("auth=card"));
	}
}
