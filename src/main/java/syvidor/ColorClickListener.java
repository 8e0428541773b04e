package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the dialog on any click, whichever mouse button was used.
 */
final class ColorClickListener extends MouseAdapter {
// A mouse listener to open the ColorButton's color dialog.

    private ColorButton owner;

    ColorClickListener(ColorButton owner) {
        super();
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        this.owner.openDialog();
    }
}
