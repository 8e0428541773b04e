/*
 * Menu-item listener that WindowMenuListener creates for each listed window; choosing the item
 * raises that one frame with toFront.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowWindowAction implements ActionListener {
    private AppFrame          window;
    private WindowMenuListener owner;

    ShowWindowAction(WindowMenuListener owner, AppFrame window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.window.toFront();
    }
}
