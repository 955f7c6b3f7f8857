/*
 * Shows the devices of one provider as tree nodes with their principals as children, plus tool
 * buttons whose enabled state follows the selected node's object. Setting a provider calls
 * refresh, which builds a new root through the execution decorator and installs it with setRoot;
 * setRoot expands all rows and re-evaluates the buttons. Tools and buttons sit in two parallel
 * lists filled together by addTool.
 */
package de.obvara.cloudsuite.ui.component;

import de.obvara.security.device.IDevice;
import de.obvara.security.device.IDeviceProvider;
import de.obvara.security.device.IPrincipal;
import de.obvara.swing.common.SwingTools;
import de.obvara.tools.concurrent.IExecutionDecorator;
import de.obvara.tools.ui.Toolkit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of the devices of a device provider and their principals, with a row
 * of tool buttons below. The provider is read through the execution
 * decorator.
 */
public class DeviceTreePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private IDeviceProvider deviceProvider;

	/**
	 * The default runs the provider read inline on the calling thread; a null decorator restores
	 * it.
	 */
	private IExecutionDecorator executionDecorator = Runnable::run;

	private final List<JButton> toolButtons = new ArrayList<>();

	private final JPanel toolPanel;

	private final List<DeviceArtifactToolAdapter> tools = new ArrayList<>();

	private final JTree tree;

	public DeviceTreePanel() {
		super(new BorderLayout(0, SwingTools.getVGap()));
		tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode(
				PACKAGE.Messages.getString("DeviceTreePanel.NoDevice"))));
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value,
					boolean sel, boolean expanded, boolean leaf, int row,
					boolean hasFocus) {
				// Passes the label string instead of the node, so devices and principals show
				// their getName value.
				return super.getTreeCellRendererComponent(t, getLabel(value), sel,
						expanded, leaf, row, hasFocus);
			}
		});
		tree.addTreeSelectionListener(e -> updateTools());
		add(new JScrollPane(tree), BorderLayout.CENTER);
		toolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, SwingTools
				.getHGap(), 0));
		add(toolPanel, BorderLayout.SOUTH);
	}

	/**
	 * Add a button for <code>tool</code>.
	 */
	public void addTool(DeviceArtifactToolAdapter tool) {
		JButton button = new JButton(tool.getLabel());
		button.addActionListener(e -> {
			Object artifact = getSelectedArtifact();
			// Checked again at click time, so actionPerformed only sees an artifact of the tool's
			// class.
			if (tool.isEnabledFor(artifact)) {
				tool.actionPerformed(new ActionEvent(artifact,
						ActionEvent.ACTION_PERFORMED, tool.getLabel()));
			}
		});
		tools.add(tool);
		toolButtons.add(button);
		toolPanel.add(button);
		updateTools();
	}

	protected DefaultMutableTreeNode createRoot(List<IDevice> devices) {
		// Null and an empty list give the same childless placeholder, which setRoot then shows as
		// a visible root.
		if (devices == null || devices.isEmpty()) {
			return new DefaultMutableTreeNode(PACKAGE.Messages
					.getString("DeviceTreePanel.NoDevice"));
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				PACKAGE.Messages.getString("DeviceTreePanel.Devices"));
		for (IDevice device : devices) {
			DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(device);
			for (IPrincipal principal : device.getPrincipals()) {
				// Principal nodes do not allow children, so they render as leaves.
				deviceNode.add(new DefaultMutableTreeNode(principal, false));
			}
			root.add(deviceNode);
		}
		return root;
	}

	public IDeviceProvider getDeviceProvider() {
		return deviceProvider;
	}

	protected String getLabel(Object value) {
		Object object = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value)
				.getUserObject()
				: value;
		if (object instanceof IDevice) {
			return ((IDevice) object).getName();
		}
		if (object instanceof IPrincipal) {
			return ((IPrincipal) object).getName();
		}
		return String.valueOf(object);
	}

	/**
	 * The object of the selected node, or null.
	 */
	public Object getSelectedArtifact() {
		Object node = tree.getLastSelectedPathComponent();
		// Nothing selected yields null; selecting the root yields its label string.
		return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node)
				.getUserObject()
				: null;
	}

	/**
	 * Read the devices again.
	 */
	public void refresh() {
		// Copied to a local so the decorated task uses the provider current at this call, even if
		// the field changes before it runs.
		IDeviceProvider provider = deviceProvider;
		if (provider == null) {
			setRoot(createRoot(null));
			return;
		}
		executionDecorator.execute(() -> {
			DefaultMutableTreeNode root = createRoot(provider.getDevices());
			Toolkit.get().invokeNow(() -> setRoot(root));
		});
	}

	/**
	 * Show the devices of <code>provider</code>; nothing happens if it is
	 * shown already.
	 */
	public void setDeviceProvider(IDeviceProvider provider) {
		// Identity check: the same provider again does not re-read devices; call refresh for that.
		if (provider == deviceProvider) {
			return;
		}
		deviceProvider = provider;
		refresh();
	}

	/**
	 * Read the devices through <code>decorator</code> (null: directly).
	 */
	public void setExecutionDecorator(IExecutionDecorator decorator) {
		executionDecorator = decorator == null ? Runnable::run : decorator;
	}

	protected void setRoot(DefaultMutableTreeNode root) {
		((DefaultTreeModel) tree.getModel()).setRoot(root);
		// The root is shown only when it has no children, that is, for the placeholder.
		tree.setRootVisible(root.getChildCount() == 0);
		tree.expandPath(new TreePath(root));
		// getRowCount grows as rows expand, so the loop reaches uncovered rows: with two devices
		// of three principals each, the count goes from 2 to 5 after row 0 and to 8 after row 4.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		tree.setShowsRootHandles(true);
		// The selected node may no longer exist, so the buttons are re-evaluated.
		updateTools();
	}

	protected void updateTools() {
		Object artifact = getSelectedArtifact();
		for (int i = 0; i < tools.size(); i++) {
			toolButtons.get(i).setEnabled(tools.get(i).isEnabledFor(artifact));
		}
	}
}
