package de.obvara.bridge.bridglet;

import de.obvara.cloudsuite.control.common.IDeviceControl;
import de.obvara.cloudsuite.ui.common.DeviceUI;
import de.obvara.cloudsuite.ui.common.DeviceUIPageMessage;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.event.ChangedEvent;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.ui.Toolkit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A screen of the bridge: a device control and its user interface, created
 * from an instance spec with the arguments of the spec.
 * {@link #enter()} shows the user interface in a modal dialog until the
 * control is done (a failure shown on a {@link DeviceUIPageMessage} stays
 * until the user closes it); closing the dialog cancels the control.
 */
public abstract class Bridglet<C extends IDeviceControl> {

	private final IArgs args;

	private final BridgeSession bridgeSession;

	private C control;

	public Bridglet(IArgs args) {
		this.args = args == null ? Args.create() : args;
		this.bridgeSession = new BridgeSession(getClass().getSimpleName());
	}

	protected abstract C createControl();

	protected abstract DeviceUI<C> createUI();

	/**
	 * A text for the log about <code>result</code>.
	 */
	protected String describe(Object result) {
		return String.valueOf(result);
	}

	/**
	 * Show the user interface in a modal dialog and return when the control
	 * is done or the dialog is closed (which cancels the control).
	 */
	public void enter() {
		if (!EventQueue.isDispatchThread()) {
			Toolkit.get().invokeNow(this::enter);
			return;
		}
		C c = getControl();
		DeviceUI<C> ui = createUI();
		JDialog dialog = new JDialog((Frame) null, getTitle(), true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				c.cancel();
				dialog.dispose();
			}
		});
		// registered after the user interface, so it runs after its update
		INotificationListener<ChangedEvent> doneListener = event -> {
			if (c.isDone()) {
				Toolkit.get().invokeLater(() -> {
					if (!(ui.getActivePage() instanceof DeviceUIPageMessage)) {
						dialog.dispose();
					}
				});
			}
		};
		Container content = dialog.getContentPane();
		content.setLayout(new BorderLayout());
		content.add(ui.createComponent(content), BorderLayout.CENTER);
		try {
			ui.setValue(c);
			c.addNotificationListener(ChangedEvent.ID, doneListener);
			c.start();
			if (!c.isDone() || c.getFailure() != null) {
				dialog.pack();
				Dimension min = getMinimumDialogSize();
				dialog.setSize(Math.max(min.width, dialog.getWidth()), Math.max(
						min.height, dialog.getHeight()));
				dialog.setLocationRelativeTo(null);
				PACKAGE.Log.debug("{} entered", this);
				dialog.setVisible(true);
			}
		} finally {
			c.removeNotificationListener(ChangedEvent.ID, doneListener);
			ui.setValue(null);
			dialog.dispose();
			if (!c.isDone()) {
				c.cancel();
			}
		}
		PACKAGE.Log.debug("{} left: {}", this, c.getState());
	}

	/**
	 * The result of the done control, logged.
	 * 
	 * @throws CancellationException
	 *           if the control was cancelled
	 * @throws ExecutionException
	 *           if the control failed
	 */
	public Object get() throws ExecutionException {
		C c = getControl();
		if (!c.isDone()) {
			throw new IllegalStateException(this + " is not done");
		}
		if (c.isCancelled()) {
			throw new CancellationException(this + " cancelled");
		}
		if (c.getFailure() != null) {
			throw new ExecutionException(c.getMessage(), c.getFailure());
		}
		Object result = c.getResult();
		PACKAGE.Log.info("{}: result {}", this, describe(result));
		return result;
	}

	public IArgs getArgs() {
		return args;
	}

	public BridgeSession getBridgeSession() {
		return bridgeSession;
	}

	/**
	 * The control, created on first use.
	 */
	public synchronized C getControl() {
		if (control == null) {
			control = createControl();
		}
		return control;
	}

	protected Dimension getMinimumDialogSize() {
		return new Dimension(SwingTools.getScaledPixels(400), SwingTools
				.getScaledPixels(300));
	}

	protected String getTitle() {
		return PACKAGE.Messages.getString(getClass().getSimpleName() + ".Title");
	}

	public boolean isDone() {
		return getControl().isDone();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
