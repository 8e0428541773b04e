package syvidor;

import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A special-purpose {@code Document} implementation that ensures any new
 * text contains only text that can be parsed by the {@code NumberField}
 * of which it is a component.
 */
final class ValidatingDocument extends PlainDocument {

    private CoordinateField editor;

    public ValidatingDocument(final CoordinateField editor) {
        super();
        this.editor = editor;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Builds the text as it would be after the insert and commits the insert only if that text
     * passes. Rejected input only triggers the look and feel's error feedback.
     */
    public final void insertString(final int offset,
                                   final String insertedText,
                                   final AttributeSet attrs) throws BadLocationException {

        // An offset beyond the current length makes substring throw
        // StringIndexOutOfBoundsException instead of BadLocationException.
        final String currentText = this.getText(0, this.getLength());
        final String newText = currentText.substring(0, offset)
                + insertedText + currentText.substring(offset);

        if (this.isValidText(newText)) {
            super.insertString(offset, insertedText, attrs);
        } else {
            UIManager.getLookAndFeel()
                    .provideErrorFeedback(this.editor.textField);
        }
    }

    /**
     * A replacement arrives as a remove followed by an insert, each checked on its own, so the
     * text in between must pass as well.
     */
    public final void remove(final int offset,
                             final int length) throws BadLocationException {

        final String currentText = this.getText(0, this.getLength());
        final String newText = currentText.substring(0, offset)
                + currentText.substring(offset + length);

        if (this.isValidText(newText)) {
            super.remove(offset, length);
        } else {
            UIManager.getLookAndFeel()
                    .provideErrorFeedback(this.editor.textField);
        }

    }

    /**
     * Returns true if the specified String can be parsed as a value, or if
     * the current unit does not require it to be parseable.
     *
     * @param str String to be checked.
     * @return True if the string is accepted.
     */
    private boolean isValidText(final String str) {

        // Text that fails to parse is rejected only when the current unit is an offset unit.
        try {
            this.editor.quantity.parse(str);
            return true;
        } catch (ParseException e) {
            return !this.editor.quantity.unit.isOffset();
        }
    }
}
