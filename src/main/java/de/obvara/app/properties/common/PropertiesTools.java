/*
 * Builds a dialog that edits an object's bean properties through reflection. The constructor
 * introspects the object once. It makes a check box for each boolean property and a text field for
 * each String property that has both a getter and a setter, and keeps each field under its
 * descriptor. enter shows the dialog. OK walks the same map, writes each field's value through its
 * setter, closes the dialog and then passes 0 to every registered callback; Cancel only closes it.
 */
package de.obvara.app.properties.common;

import de.obvara.swing.common.SwingTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Helpers for properties editors.
 */
public class PropertiesTools {

	/**
	 * An editor of the readable and writable boolean and text properties of
	 * <code>object</code>. OK writes them back and tells the callbacks (result
	 * 0); Cancel changes nothing.
	 */
	public static IPropertiesEditor createActivity(Component owner,
			Object object, String title, boolean modal) {
		return new PropertiesEditor(owner, object, title, modal);
	}

	private static class PropertiesEditor implements IPropertiesEditor {

		private final List<Consumer<? super Integer>> callbacks = new ArrayList<>();

		/**
		 * A linked map keeps the introspection order, so values are written back in the order the
		 * rows appear.
		 */
		private final Map<PropertyDescriptor, JComponent> fields = new LinkedHashMap<>();

		private final Object object;

		private final JDialog dialog;

		public PropertiesEditor(Component owner, Object object, String title,
				boolean modal) {
			this.object = object;
			Window window = owner == null ? null : SwingUtilities
					.getWindowAncestor(owner);
			// With no owner, or an owner not inside a window, the dialog has no parent window.
			dialog = new JDialog(window, title);
			dialog.setModal(modal);
			JPanel panel = new JPanel(new GridLayout(0, 2, SwingTools.getHGap(),
					SwingTools.getVGap()));
			try {
				// Stopping at Object.class leaves out getClass, so only the object's own
				// properties are listed.
				for (PropertyDescriptor descriptor : Introspector.getBeanInfo(
						object.getClass(), Object.class)
						.getPropertyDescriptors()) {
					// Read-only and write-only properties are skipped, since OK writes every
					// listed field back.
					if (descriptor.getReadMethod() == null
							|| descriptor.getWriteMethod() == null) {
						continue;
					}
					Object value = descriptor.getReadMethod().invoke(object);
					JComponent field;
					// Only primitive boolean and String properties get a field; any other type, a
					// Boolean wrapper included, gets no row.
					if (descriptor.getPropertyType() == boolean.class) {
						field = new JCheckBox("", Boolean.TRUE.equals(value));
					} else if (descriptor.getPropertyType() == String.class) {
						field = new JTextField((String) value);
					} else {
						continue;
					}
					field.setName(descriptor.getName());
					panel.add(new JLabel(descriptor.getDisplayName()));
					panel.add(field);
					fields.put(descriptor, field);
				}
			} catch (IntrospectionException | ReflectiveOperationException e) {
				// A failure to introspect or to call a getter aborts construction, so no editor is
				// returned.
				throw new IllegalArgumentException("properties of " + object
						+ " can't be read", e);
			}
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			JButton ok = new JButton("OK");
			ok.addActionListener(e -> onOk());
			buttons.add(ok);
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(e -> dialog.dispose());
			buttons.add(cancel);
			// Pressing Enter in the dialog triggers OK.
			dialog.getRootPane().setDefaultButton(ok);
			dialog.add(panel, BorderLayout.CENTER);
			dialog.add(buttons, BorderLayout.SOUTH);
			dialog.pack();
			dialog.setLocationRelativeTo(owner);
		}

		@Override
		public void addTaskCallback(Consumer<? super Integer> callback) {
			callbacks.add(callback);
		}

		@Override
		public void enter() {
			dialog.setVisible(true);
		}

		protected void onOk() {
			try {
				for (Map.Entry<PropertyDescriptor, JComponent> entry : fields
						.entrySet()) {
					JComponent field = entry.getValue();
					// Each field is a check box or a text field, as made in the constructor, so
					// the value matches the setter's parameter type.
					Object value = field instanceof JCheckBox ? ((JCheckBox) field)
							.isSelected() : ((JTextComponent) field).getText();
					entry.getKey().getWriteMethod().invoke(object, value);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("properties of " + object
						+ " can't be written", e);
			}
			// Callbacks run only after every setter has succeeded; a failed write throws before
			// this, leaving the dialog open.
			dialog.dispose();
			for (Consumer<? super Integer> callback : callbacks) {
				callback.accept(0);
			}
		}
	}
}
