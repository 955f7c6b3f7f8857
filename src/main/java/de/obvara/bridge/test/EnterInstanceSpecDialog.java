package de.obvara.bridge.test;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A modal dialog that asks for the spec of an instance, a class name and its
 * arguments. OK is enabled for a spec that is not empty.
 */
public class EnterInstanceSpecDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private String text;

	protected final JTextField field;

	public EnterInstanceSpecDialog(Frame owner, String initialText) {
		super(owner, "Enter instance spec", true);
		field = new JTextField(initialText, 50);
		JButton ok = new JButton("OK");
		ok.setEnabled(!field.getText().isBlank());
		ok.addActionListener(e -> {
			text = field.getText().trim();
			dispose();
		});
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				ok.setEnabled(!field.getText().isBlank());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(ok);
		buttons.add(cancel);
		add(new JLabel("Class name and arguments (name=value ...)"),
				BorderLayout.NORTH);
		add(field, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * The entered spec, or null if the dialog was cancelled.
	 */
	public String getText() {
		return text;
	}
}
