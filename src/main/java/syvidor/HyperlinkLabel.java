/*
 * Shows a URL as an HTML anchor inside a label that listens to its own mouse events. Moving the
 * pointer over the anchor text switches to a hand cursor, and clicking on it opens the URL through
 * Browser.open. isOverLink finds the character under the pointer through the label's accessible
 * context and checks whether it carries an anchor attribute.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

/**
 * A Swing label which contains a hyperlink. The text of the label is configured
 * to reflect the supplied URL's string representation, and tool tip text is set
 * (if necessary).
 */
public final class HyperlinkLabel extends JLabel
        implements MouseListener, MouseMotionListener {

    private URL url;

    public HyperlinkLabel(final URL url) {

        // url must be set before setText runs, because setText builds the anchor from it.
        this.url = url;
        this.setText(url.toString());

        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    public final void setText(final String text) {

        super.setText("<html><a href=\"" + this.url + "\">"
                              + text + "</html>");

        // JLabel's constructor calls this override while url is still null, so the tooltip step is
        // skipped then. Display text that differs from the URL, such as "Home", gets the full URL
        // as its tooltip. A tooltip set earlier is not cleared.
        if (this.url != null && !this.url.toString().equals(text)) {
            this.setToolTipText(this.url.toString());
        }
    }

    public final void mouseClicked(final MouseEvent e) {

        if (this.isOverLink(e)) {

            try {
                // Failures while opening the URL are ignored, and the click has no visible effect.
                Browser.open(this.url);
            } catch (MalformedURLException e1) {
                return;
            } catch (IOException e1) {
                return;
            }
        }
    }

    public final void mousePressed(final MouseEvent e) {}

    public final void mouseReleased(final MouseEvent e) {}

    public final void mouseEntered(final MouseEvent e) {}

    public final void mouseExited(final MouseEvent e) {}

    public final void mouseDragged(final MouseEvent e) {}

    public final void mouseMoved(final MouseEvent e) {

        if (this.isOverLink(e)) {
            this.setCursor(
                    Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            this.setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private boolean isOverLink(final MouseEvent e) {

        final JLabel.AccessibleJLabel acLabel =
                (JLabel.AccessibleJLabel)this.getAccessibleContext();
        // Anchor text in the label's HTML carries an HTML.Tag.A attribute on its characters, which
        // is what separates link text from plain text.
        final int index = acLabel.getIndexAtPoint(e.getPoint());
        final AttributeSet attrs =
                acLabel.getCharacterAttribute(index);

        return attrs.getAttribute(HTML.Tag.A) != null;
    }
}
