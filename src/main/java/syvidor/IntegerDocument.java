/*
 * Text model for a number field that applies an insertion or removal only if the whole resulting
 * text still parses completely with the field's number format. A rejected edit leaves the text
 * unchanged and triggers the look and feel's error feedback.
 */
package syvidor;

import java.text.ParsePosition;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Document for validating input to a NumberField. */
final class IntegerDocument extends PlainDocument
{
	private NumberField owner;

	public IntegerDocument(final NumberField owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final void insertString(final int offset, final String string, final AttributeSet attributes)
		throws BadLocationException
	{
		String oldContent = this.getText(0, this.getLength());
		// The candidate text is built before anything changes: inserting "7" at offset 1 into "12"
		// gives "172".
		String newContent = oldContent.substring(0, offset) + string + oldContent.substring(offset);

		if (this.isValid(newContent))
			super.insertString(offset, string, attributes);
		else
			UIManager.getLookAndFeel().provideErrorFeedback(IntegerDocument.this.owner.textField);
	}

	@Override
	public final void remove(final int offset, final int length) throws BadLocationException
	{
		String oldContent = this.getText(0, this.getLength());
		String newContent = oldContent.substring(0, offset) + oldContent.substring(offset + length);

		if (this.isValid(newContent))
			super.remove(offset, length);
		else
			UIManager.getLookAndFeel().provideErrorFeedback(IntegerDocument.this.owner.textField);
	}

	private boolean isValid(final String string)
	{
		final ParsePosition position = new ParsePosition(0);
		this.owner.format.parse(string, position);
		// Valid only when parsing consumes every character: "12a" stops at index 2 of 3 and fails.
		return (position.getIndex() == string.length());
	}
}
