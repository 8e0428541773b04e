package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Provides a multi-line text label as a single component. To get a multi-line
 * text label, newline characters ('\n') have to be inserted at the desired
 * breaks in the text.
 */
public final class MultiLineLabel extends JComponent
{
    /**
     * Wraps a non-editable, transparent text pane so the label reads like plain text but can
     * optionally be selected.
     */
    private JTextPane textPane;
    private DefaultStyledDocument document;
    private SimpleAttributeSet attributes = new SimpleAttributeSet();
    private boolean selectable;
    private TextFieldMouseListener mouseHandler;

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Creates a new label with the given text.
     *
     * @param text the label text, which must use newline characters ('\n') to
     * mark the desired line breaks
     */
    public MultiLineLabel(String text)
    {
        this(text, UIManager.getFont("Label.font"));
    }

    /**
     * Creates a new label with the given text.
     *
     * @param text the label text, which must use newline characters ('\n') to
     * mark the desired line breaks
     * @param font the font to use for the label
     */
    public MultiLineLabel(String text, Font font)
    {
        super();
        
        StyleConstants.setAlignment(attributes,  StyleConstants.ALIGN_LEFT);
        StyleConstants.setFontFamily(attributes, font.getFamily());
        StyleConstants.setBold(attributes, font.isBold());
        StyleConstants.setItalic(attributes, font.isItalic());
        StyleConstants.setFontSize(attributes, font.getSize());

        document = new DefaultStyledDocument();
        // Inserting at offset 0 into a new empty document cannot hit a bad location.
        try { document.insertString(0, text, attributes); }
        catch (BadLocationException e) { e.printStackTrace(); }
        // Paragraph attributes are set after insertion so the alignment covers every line of the
        // text.
        document.setParagraphAttributes(0, document.getLength(), attributes, true);

        textPane = new JTextPane();
        textPane.setDocument(document);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        textPane.setBorder(null);

        setLayout(new BorderLayout());
        add(textPane, BorderLayout.CENTER);

        setSelectable(false);

        // Calculate the preferred height from the number of lines.
        int lineCount = 1;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '\n') lineCount++;
        }
        FontRenderContext context = new FontRenderContext(new AffineTransform(),
            true, true);
        // One pixel is added per row; for example 3 lines at a height of 14 give 3 × 15 = 45
        // pixels.
        float rowHeight = (float)font.getLineMetrics(text, context).getHeight() + 1.0f;
        setPreferredSize(new Dimension(getPreferredSize().width,
            (int)(lineCount * rowHeight)));
    }
    
    /**
     * Sets the text to be centered.
     */
    public final void setCentered()
    {
        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_CENTER);
        document.setParagraphAttributes(0, document.getLength(), attributes, true);
    }

    /**
     * Sets whether the label is selectable.
     */
    public final void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
        textPane.setFocusable(selectable);
        if (selectable)
        {
            // One handler is created and reused, so turning selection on and off does not pile up
            // handlers.
            if (mouseHandler == null)
            {
                mouseHandler = new TextFieldMouseListener(textPane);
            }
            textPane.addMouseListener(mouseHandler);
        }
        else textPane.removeMouseListener(mouseHandler);
    }
}
