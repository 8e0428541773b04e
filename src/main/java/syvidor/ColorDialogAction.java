package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to the Space key in ColorButton's focused input map.
 */
final class ColorDialogAction extends AbstractAction {
// A custom action to open ColorButton's color dialog.

    private ColorButton owner;

    ColorDialogAction(ColorButton container) {
        super();
        this.owner = container;
    }

    public final void actionPerformed(ActionEvent e) {
        this.owner.openDialog();
    }
}
