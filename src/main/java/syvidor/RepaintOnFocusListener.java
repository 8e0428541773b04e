package syvidor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus changes redraw the button so the focus border shows or disappears.
 */
final class RepaintOnFocusListener implements FocusListener {
// A class that repaints a ColorButton when its focus changes.

    private ColorButton owner;

    RepaintOnFocusListener(ColorButton owner) {
        this.owner = owner;
    }

    public final void focusGained(FocusEvent e) {
        this.owner.repaint();
    }

    public final void focusLost(FocusEvent e) {
        this.owner.repaint();
    }
}
