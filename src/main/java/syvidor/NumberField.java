/*
 * Integer entry control that pairs a text field with an optional label. The value is held as a
 * long and shown through an integer number format without grouping, and IntegerDocument checks
 * every edit against that same format. When a key is given, the label text is looked up in
 * resource bundles in one of eleven layouts chosen by labelMode. getValue reads the current text
 * rather than the stored value.
 */
package syvidor;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Control for entering an integer. */
public class NumberField
{
	/** Text field for entering or displaying a number. */
	public JTextField textField;

	private String key;
	private long value;
	JLabel label;
	private int labelMode;
	private boolean initialized = true;
	private boolean valid = true;
	private boolean editable = true;
	/**
	 * Shared with IntegerDocument, which validates edits by parsing with it.
	 */
	NumberFormat format = NumberFormat.getIntegerInstance();

	public NumberField() { this(null); }

	public NumberField(String key) { this(key, 0); }

	/** @see #NumberField(String key) */
	private NumberField(String key, long value)
	{
		// Defaults to labelMode 3, which labels the field with the key's "+10" entry, and a width
		// of ten columns.
		this(key, value, 3, 10);
	}

	/** @see #NumberField(String key) */
	public NumberField(String key, long value, int labelMode, int columns)
	{
		this.key = key;
		this.value = value;
		this.label = new JLabel();
		this.labelMode = labelMode;

		this.textField = new JTextField(columns);
		// The document is installed before updateText runs at the end, so even the initial text
		// passes its validation.
		this.textField.setDocument(new IntegerDocument(this));
		this.textField.addMouseListener(new TextFieldMouseListener(this.textField));

		// This must happen before the first updateText so that the shown text contains no grouping
		// separators.
		this.format.setGroupingUsed(false);

		if (this.key != null)
		{
			String labelString = null;
			// Mode 0 uses the Label bundle with the bare key. Modes 1 to 4 use one Element entry
			// with the suffix "+2", "+5", "+10" or "+20". Modes 5 to 7 join the "+2" entry and a
			// second entry with ": ". Modes 8 to 10 put the "+2" entry in parentheses after a
			// second entry; mode 9, for example, yields the "+10" text followed by the "+2" text
			// in parentheses. Any other mode throws AssertionError.
			switch (this.labelMode)
			{
				case 0:		labelString = LabelResources.getLabel("Resources/Bundles/Label/Label", this.key, new Object[0]); break;
				case 1:		labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]); break;
				case 2:		labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]); break;
				case 3:		labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]); break;
				case 4:		labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]); break;
				case 5:
					labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": " +
						LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]);
					break;
				case 6:
					labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": " +
						LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]);
					break;
				case 7:
					labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": " +
						LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]);
					break;
				case 8:
					labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]) + " (" +
						LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ")";
					break;
				case 9:
					labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]) + " (" +
						LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ")";
					break;
				case 10:
					labelString = LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]) + " (" +
						LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ")";
					break;
				default: throw new AssertionError();
			}
			this.label.setText(labelString);

			// Every mode except 0 gets a tooltip from the key's "+50" entry.
			if (this.labelMode != 0)
				this.label.setToolTipText(LabelResources.getLabel("Resources/Bundles/Element/Element", this.key + "+50", new Object[0]));

			// Ties the label to the field, so the label's mnemonic focuses the field.
			this.label.setLabelFor(this.textField);
		}
		this.updateText();
	}

	@Override
	protected void finalize() throws Throwable { super.finalize(); }

	@Override
	public String toString() { return this.getClass().getName() + ": " + this.textField.getText(); }

	/** Retrieves the value as a long integer. */
	public final long getValue()
	{
		try
		{
			// Text that does not parse, such as an empty field, makes this throw a
			// RuntimeException that wraps the ParseException.
			return this.format.parse(this.textField.getText()).longValue();
		}
		catch (ParseException exception)
		{
			throw new RuntimeException(exception);
		}
	}

	/** Sets the value to a long integer. */
	public final void setValue(long value)
	{
		if (this.value != value)
		{
			// The stored value changes only here and in the constructor, never through typing.
			this.value = value;
			this.updateText();
		}
	}

	/** Enables or disables user editing. */
	public final void setEditable(boolean editable)
	{
		if (this.editable != editable)
		{
			this.editable = editable;
			this.textField.setEditable(editable);
		}
	}

	/** Creates and returns a panel containing a text field with an associated label. */
	public final JPanel createPanel()
	{
		final JPanel panel = new JPanel(new BorderLayout(5, 5));
		// Without a key the label stays empty but still takes the west slot.
		panel.add(this.label, BorderLayout.WEST);
		panel.add(this.textField, BorderLayout.CENTER);
		
		return panel;
	}

	/** Updates the text field to reflect the value. */
	private void updateText() { this.textField.setText(this.format.format(this.value)); }
}
