/*
 * Closes one frame by sending it a window-closing event, so the frame's own closing listeners run.
 */
package syvidor;

import java.awt.event.WindowEvent;

public class CloseWindowAction extends Action {
    @Override
    public final void perform(AppFrame p) {
        p.dispatchEvent(new WindowEvent(p, WindowEvent.WINDOW_CLOSING));
    }
}
