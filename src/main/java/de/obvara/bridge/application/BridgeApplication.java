/*
 * Runs the bridge as a system-tray application. run() sets up the tray icon and its menu,
 * registers a dialog-based user/password credential provider, fetches the environment's identity
 * and processes the command line. It then may start the service container and blocks until exit is
 * requested. The running semaphore ties start, run and eventLoop to onExit: the thread waiting in
 * eventLoop wakes only when onExit releases a permit. Once the icon is in the tray,
 * TrayIconReporter becomes the global reporter, so errors and messages reported anywhere show as
 * tray notifications.
 */
package de.obvara.bridge.application;

import com.rentatix.claptz.application.model.ApplicationTools;
import com.rentatix.claptz.common.license.ClaptzLicenseTools;

import de.obvara.app.application.IApplication;
import de.obvara.app.application.IApplicationLaunchSupport;
import de.obvara.app.properties.common.IPropertiesEditor;
import de.obvara.app.properties.common.PropertiesTools;
import de.obvara.bridge.bridglet.Bridglet;
import de.obvara.bridge.test.EnterInstanceSpecDialog;
import de.obvara.service.container.IServiceContainerContainer;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.activity.ReportStatus;
import de.obvara.tools.attribute.IAttributeSupport;
import de.obvara.tools.authenticate.CompositeCredentialProvider;
import de.obvara.tools.authenticate.CredentialFactory;
import de.obvara.tools.authenticate.CredentialProvider;
import de.obvara.tools.authenticate.ICredential;
import de.obvara.tools.authenticate.ICredentialProvider;
import de.obvara.tools.authenticate.ICredentialScope;
import de.obvara.tools.authenticate.ICredentialStore;
import de.obvara.tools.authenticate.UserPasswordCredential;
import de.obvara.tools.authenticate.UserPasswordCredentialSpec;
import de.obvara.tools.bean.BeanComponent;
import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.cli.CLICommandline;
import de.obvara.tools.cli.CLIProcessor;
import de.obvara.tools.cli.ICLICommandline;
import de.obvara.tools.cli.ICLIOption;
import de.obvara.tools.cli.ICLIProcessorClient;
import de.obvara.tools.component.ComponentException;
import de.obvara.tools.component.IStartStop;
import de.obvara.tools.concurrent.TaskCallbackAdapter;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.factory.FactoryTools;
import de.obvara.tools.factory.InstanceSpec;
import de.obvara.tools.file.FileTools;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.http.authenticate.HttpCredentialScope;
import de.obvara.tools.message.CommonMessages;
import de.obvara.tools.message.IMessage;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.reporter.IReporter;
import de.obvara.tools.reporter.Reporter;
import de.obvara.tools.ui.Toolkit;
import de.obvara.tools.yalf.api.Level;
import de.obvara.tools.yalf.common.LogTools;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * start() only returns after exit has been requested, because it calls run(), which ends in the
 * blocking eventLoop.
 */
@BeanComponent(role = "application")
@IApplication.Default
public class BridgeApplication implements IApplication,
		IApplicationLaunchSupport, ICLIProcessorClient, IStartStop, Runnable {

	/**
	 * The value of this option is an instance spec that is passed to enterBridglet on the UI
	 * thread.
	 */
	public static final String CLIOPT_ENTER = "enter";

	/**
	 * When this option is present, autostart is cleared, so run() does not start the service
	 * container.
	 */
	public static final String CLIOPT_NOAUTOSTART = "noautostart";

	/**
	 * run() starts the container only when both this flag and the environment's own autostart flag
	 * are true.
	 */
	private boolean autostart = true;

	/**
	 * The semaphore starts with zero permits, so eventLoop blocks in acquire until onExit releases
	 * one.
	 */
	private final Semaphore running = new Semaphore(0);

	private SystemTray tray;

	/**
	 * Stays null when the system tray is not supported.
	 */
	private TrayIcon trayIcon;

	/**
	 * The last spec entered in the test dialog, handed to the dialog the next time it opens.
	 */
	private String testEnterInstanceSpec;

	@Override
	public void cleanupLicenseAttributes(IAttributeSupport attributeSupport) {
		ClaptzLicenseTools.cliStopAutomation(attributeSupport);
	}

	/**
	 * Builds the icon and its popup and adds the icon to the tray; only then does it wire the
	 * listeners and install TrayIconReporter. If the tray is unsupported or adding the icon fails,
	 * it returns early and the existing reporter stays in place.
	 */
	protected void createTrayIcon() {
		if (!SystemTray.isSupported()) {
			PACKAGE.Log.warn("SystemTray not supported");
			return;
		}
		tray = SystemTray.getSystemTray();
		ImageIcon icon = SwingTools.getIcon("trayIcon",
				getClass(), null);

		trayIcon = new TrayIcon(icon.getImage());
		trayIcon.setImageAutoSize(true);

		trayIcon.setToolTip("Sign Live! cloud suite bridge");
		final PopupMenu popup = new PopupMenu();
		MenuItem item;
		item = new MenuItem("About");
		popup.add(item);

		item = new MenuItem("Settings...");
		popup.add(item);

		popup.addSeparator();

		item = new MenuItem("Logs...");
		popup.add(item);

		popup.addSeparator();

		item = new MenuItem("Exit");
		popup.add(item);

		trayIcon.setPopupMenu(popup);
		try {
			tray.add(trayIcon);
		} catch (AWTException e) {
			PACKAGE.Log.warn("SystemTray can't add icon");
			return;
		}

		// Listeners are looked up by position, and the separators take indexes 2 and 4. So About
		// is 0, Settings 1, Logs 3 and Exit 5; adding or reordering items means changing these
		// indexes too.
		item = popup.getItem(0);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Holding Ctrl while choosing About opens the test dialog for entering a bridglet
				// instance spec instead of the about page.
				if ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK) {
					onEnterInstanceSpec();
				} else {
					onAbout();
				}
			}
		});

		item = popup.getItem(1);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onSettings();
			}
		});

		item = popup.getItem(3);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onLogs();
			}
		});

		item = popup.getItem(5);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onExit();
			}
		});
		Reporter.set(new TrayIconReporter());
	}

	/**
	 * Creates a Bridglet from the spec and keeps its bridge session attached for the whole call,
	 * detaching it in finally even on failure. If the bridglet is already done after enter, get()
	 * is called so any exception it throws reaches the handling below. Cancellations end the call
	 * silently; other exceptions are logged, reported through the current Reporter and rethrown.
	 */
	protected void enterBridglet(String spec) throws Exception {
		try {
			Bridglet bridglet = (Bridglet) InstanceSpec.createFromArgs(
					Bridglet.class, spec).createInstance();
			bridglet.getBridgeSession().attach();
			try {
				bridglet.enter();
				if (bridglet.isDone()) {
					bridglet.get();
				}
			} finally {
				bridglet.getBridgeSession().detach();
			}
		} catch (Exception e) {
			if (ExceptionTools.isCancellation(e)) {
				return;
			}
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
			Reporter.get().reportError(CommonMessages.ErrorTitle.getString(),
					e.getMessage(), e, 0);
			throw e;
		}
	}

	/**
	 * Blocks the calling thread until onExit releases a permit; an interrupt also ends the wait,
	 * after a warning is logged.
	 */
	protected void eventLoop() {
		PACKAGE.Log.info("bridge event loop starting up");
		try {
			running.acquire();
		} catch (InterruptedException e) {
			PACKAGE.Log.warn("bridge event loop interrupted");
		}
		PACKAGE.Log.info("bridge event loop shutting down");
	}

	protected Object getDebugLabel() {
		return "BridgeApplication";
	}

	protected TrayIcon getTrayIcon() {
		return trayIcon;
	}

	public boolean isAutostart() {
		return autostart;
	}

	/**
	 * Returns false unconditionally, even while run() is blocked in eventLoop.
	 */
	@Override
	public boolean isStarted() {
		return false;
	}

	/**
	 * Writes the about HTML into a temp file that is deleted when the JVM exits and opens it in
	 * the desktop browser. Where the Desktop API is unavailable it runs xdg-open with the file URI
	 * instead. I/O failures are only logged.
	 */
	protected void onAbout() {
		try {
			File file = File.createTempFile("about", ".html", null);
			file.deleteOnExit();
			FileTools.write(file, BridgeTools.createAbout());
			URI uri = file.toURI();
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(uri);
			} else {
				Runtime.getRuntime().exec("xdg-open " + uri.toString());
			}
		} catch (IOException e) {
			PACKAGE.Log.warn(e.getMessage());
		}

	}

	/**
	 * A non-null result is remembered for the next opening and then entered. Failures were already
	 * reported inside enterBridglet, so here they are only logged.
	 */
	protected void onEnterInstanceSpec() {
		EnterInstanceSpecDialog dlg = new EnterInstanceSpecDialog(null,
				testEnterInstanceSpec);
		String spec = dlg.getText();
		if (spec != null) {
			testEnterInstanceSpec = spec;
			try {
				enterBridglet(spec);
			} catch (Exception e) {
				PACKAGE.Log.warn("enter bridglet failed", e);
			}
		}
	}

	/**
	 * Releasing the permit wakes eventLoop, which lets run() and therefore start() return.
	 */
	protected void onExit() {
		tray.remove(trayIcon);
		if (running != null) {
			running.release();
		}
	}

	/**
	 * Opens the log directory in the desktop file manager. When the directory is null, or opening
	 * it throws, the user gets an error through the current Reporter.
	 */
	protected void onLogs() {
		try {
			File logDirectory = LogTools.getLogDirectory();
			if (logDirectory != null) {
				Desktop.getDesktop().open(logDirectory);
				return;
			}
		} catch (IOException | UnsupportedOperationException e) {
			PACKAGE.Log.warn("error opening log directory", e);
		}
		Reporter.get().reportError("Error",
				"The log files cannot be detected", null, 0);
	}

	/**
	 * Opens a properties editor over the bridge environment; once the editor's task finishes, the
	 * environment is saved and restarted.
	 */
	protected void onSettings() {
		IPropertiesEditor editor = PropertiesTools.createActivity(null,
				BridgeEnvironment.get(), "Settings", true);
		editor.addTaskCallback(new TaskCallbackAdapter<Integer>() {
			@Override
			protected void onFinished(Integer result) {
				BridgeEnvironment.get().saveAndRestart();
			}
		});
		editor.enter();
	}

	protected void onTrayIconAction() {
		PACKAGE.Log.debug("SystemTray action");
	}

	protected void onTrayIconPressed() {
		PACKAGE.Log.debug("SystemTray pressed");
	}

	/**
	 * noautostart is handled on the calling thread, so the flag is set before run() checks it. The
	 * caller waits for the integer result of the UI-thread task. If entering fails, the task
	 * yields -1 and the remaining options are not passed to CLIProcessor. Otherwise the enter
	 * option is marked processed before CLIProcessor handles the rest and supplies the code.
	 */
	protected int processCommandline(ICLICommandline commandline) {
		ICLIOption option = commandline.getOption(CLIOPT_NOAUTOSTART);
		if (option != null) {
			setAutostart(false);
			option.setProcessed(true);
		}
		// the remaining options are processed on the UI thread
		FutureTask<Integer> future = new FutureTask<Integer>(() -> {
			ICLIOption enterOption = commandline.getOption(CLIOPT_ENTER);
			if (enterOption != null) {
				try {
					enterBridglet(enterOption.getValue());
				} catch (Exception e) {
					// The error has already been logged and reported inside enterBridglet, so only
					// the -1 code is returned here.
					return -1;
				}
				enterOption.setProcessed(true);
			}
			return CLIProcessor.processCommandline(commandline,
					BridgeApplication.this);
		});
		Toolkit.get().invokeNow(future);
		return ExceptionTools.futureSimpleGet(future);
	}

	@Override
	public int relaunch(ICLICommandline commandline) {
		PACKAGE.Log.info("BridgeApplication.relaunch (" + commandline + ")");
		return processCommandline(commandline);
	}

	/**
	 * The tray icon and reporter come first, so later errors can appear as tray messages. The
	 * credential provider is registered before getIdentity runs. The command line is processed
	 * before the autostart check, so noautostart can prevent the start. The container starts only
	 * if it exists and is not already running, and the thread then blocks in eventLoop.
	 */
	@Override
	public void run() {
		createTrayIcon();
		CompositeCredentialProvider credentialProvider = (CompositeCredentialProvider) BeanContainer
				.get().lookupBean("credentialProvider",
						CompositeCredentialProvider.class);
		credentialProvider
				.registerCredentialProvider(new OptionPaneCredentialProvider());
		BridgeEnvironment env = BridgeEnvironment.get();
		env.getIdentity();
		ApplicationTools.performWelcome(this);
		ICLICommandline commandline = CLICommandline.get();
		PACKAGE.Log.info("BridgeApplication.run (" + commandline + ")");
		processCommandline(commandline);
		if (isAutostart() && env.isAutostart()) {
			IServiceContainerContainer container = env
					.getServiceContainerContainer();
			if (container != null && !container.isStarted()) {
				container.start();
			}
		}
		eventLoop();
	}

	public void setAutostart(boolean autostart) {
		this.autostart = autostart;
	}

	@Override
	public void start() throws ComponentException {
		run();
	}

	@Override
	public void stop() throws ComponentException {
		onExit();
	}

	@Override
	public boolean stopRequested(Set values) {
		// bridge is stoppable
		return true;
	}

	/**
	 * Asks for a user name and password in a Swing dialog. Both methods decline HTTP scopes that
	 * use the negotiate scheme, and only scopes whose spec is a UserPasswordCredentialSpec are
	 * accepted.
	 */
	private class OptionPaneCredentialProvider implements ICredentialProvider {

		@Override
		public boolean acceptCredentialScope(ICredentialScope scope) {
			if (scope instanceof HttpCredentialScope) {
				if ("negotiate".equalsIgnoreCase(((HttpCredentialScope) scope)
						.getScheme())) {
					return false;
				}
			}
			if (scope.getCredentialSpec() instanceof UserPasswordCredentialSpec) {
				return true;
			}
			return false;
		}

		@Override
		public ICredential getCredential(ICredentialScope scope) {
			if (scope instanceof HttpCredentialScope) {
				if ("negotiate".equalsIgnoreCase(((HttpCredentialScope) scope)
						.getScheme())) {
					return null;
				}
			}
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			// Each side gets half the standard gap, rounded down on top and left and up on bottom
			// and right, so two neighbouring cells add up to the full gap. For example, an hGap of
			// 5 gives 2.5, so left 2 and right 3, and 3 + 2 = 5.
			double hGap = SwingTools.getHGap() / 2.0;
			double vGap = SwingTools.getVGap() / 2.0;
			Insets insets = new Insets((int) Math.floor(vGap), (int) Math
					.floor(hGap), (int) Math.ceil(vGap), (int) Math.ceil(hGap));
			String prompt = scope.getPrompt();
			// Rows follow insertion order through RELATIVE: the prompt spans both columns, then
			// each label sits in column 0 with its field in column 1. A null prompt is passed with
			// length 0, so the length is never read from null.
			panel.add(new JLabel(PACKAGE.Messages.getString(
					"OptionPaneCredentialProvider.promptLabel.text",
					prompt == null ? 0 : prompt.length(), prompt)),
					new GridBagConstraints(0,
					GridBagConstraints.RELATIVE, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
					0, 0));
			panel.add(new JLabel(PACKAGE.Messages.getString(
					"OptionPaneCredentialProvider.usernameLabel.text")),
					new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1,
							1, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, insets, 0, 0));
			JTextField userNameField = new JTextField();
			userNameField.setPreferredSize(new Dimension(SwingTools
					.getScaledPixels(300), userNameField.getPreferredSize().height));
			panel.add(userNameField, new GridBagConstraints(1,
					GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					insets, 0, 0));
			panel.add(new JLabel(PACKAGE.Messages.getString(
					"OptionPaneCredentialProvider.passwordLabel.text")),
					new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1,
							1, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, insets, 0, 0));
			JPasswordField passwordField = new JPasswordField();
			// Takes its height from the user name field, so both fields are the same size.
			passwordField.setPreferredSize(new Dimension(SwingTools
					.getScaledPixels(300), userNameField.getPreferredSize().height));
			panel.add(passwordField, new GridBagConstraints(1,
					GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					insets, 0, 0));
			int result = JOptionPane
					.showConfirmDialog(null, panel, PACKAGE.Messages
							.getString("OptionPaneCredentialProvider.optionPane.title"),
							JOptionPane.OK_CANCEL_OPTION);
			// Anything other than OK, including closing the dialog, yields null, and no credential
			// is created.
			if (result != JOptionPane.OK_OPTION) {
				return null;
			}
			// The credential is built by the registered factory from named args, with the password
			// passed on as the field's char array.
			CredentialFactory credentialFactory = (CredentialFactory) FactoryTools
					.lookupFactory(CredentialFactory.class);
			IArgs args = Args.create();
			args.put("qualifiedUserName", userNameField.getText());
			args.put("password", passwordField.getPassword());
			try {
				UserPasswordCredential credential = (UserPasswordCredential) credentialFactory
						.createInstance(args);
				// If the global provider can store credentials, the new one is saved under this
				// scope before it is returned.
				ICredentialProvider provider = CredentialProvider.get();
				if (provider instanceof ICredentialStore) {
					((ICredentialStore) provider).setCredential(scope, credential);
				}
				return credential;
			} catch (ObjectCreationException e) {
				return null;
			}
		}

	}

	/**
	 * The global reporter installed by createTrayIcon. It logs each report and shows errors,
	 * messages and status lines as tray balloons, and falls back on an option pane for errors when
	 * there is no tray icon.
	 */
	private class TrayIconReporter implements IReporter {

		@Override
		public IProgressMonitor reportActivityStart(IMessage message, int flags) {
			PACKAGE.Log.debug("{}: activity {}", getDebugLabel(), message
					.getString());
			ReportStatus status = new ReportStatus(null);
			status.setMessage(message);
			status.enter();
			return status;
		}

		@Override
		public void reportError(String title, String message, Throwable exception, int flags) {
			// Cancellations are dropped entirely, without even a log entry.
			if (ExceptionTools.isCancellation(exception)) {
				return;
			} else {
				PACKAGE.Log.warn("{}: error {}", getDebugLabel(), message,
						exception);
			}
			// The fallback dialog shows the text derived from the exception, not the title and
			// message passed in.
			if (getTrayIcon() == null) {
				JOptionPane.showMessageDialog(null, ExceptionTools
						.getMessage(exception), "Bridge Agent Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Errors appear as WARNING balloons; messages and status lines use INFO.
			getTrayIcon().displayMessage(title, message, TrayIcon.MessageType.WARNING);
		}

		@Override
		public void reportMessage(String message, String longMessage, int flags) {
			PACKAGE.Log.debug("{}: message {}", getDebugLabel(), longMessage);
			// Without a tray icon the message is only logged at debug level.
			if (getTrayIcon() == null) {
				return;
			}
			getTrayIcon().displayMessage(message, longMessage, TrayIcon.MessageType.INFO);
		}

		@Override
		public void reportStatus(String status, int flags) {
			PACKAGE.Log.debug("{}: status {}", getDebugLabel(), status);
			if (getTrayIcon() == null) {
				return;
			}
			// The status text becomes the balloon caption, with no body text.
			getTrayIcon().displayMessage(status, null, TrayIcon.MessageType.INFO);
		}

	}

}
