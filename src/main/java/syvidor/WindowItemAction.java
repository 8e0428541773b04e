/*
 * Listener for a document entry in the Window menu: choosing it raises every window of that
 * document through its frame list, just as the digit shortcuts do.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WindowItemAction implements ActionListener {
    private Context           document;
    private WindowMenuListener owner;

    WindowItemAction(WindowMenuListener owner, Context document) {
        this.owner = owner;
        this.document = document;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.document.frames.bringAllToFront();
    }
}
