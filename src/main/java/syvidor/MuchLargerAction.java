/*
 * Calls zoomIn(10) on the frame's ViewPanel, passing 10 where Larger passes 1; content that is not
 * a ViewPanel is ignored.
 */
package syvidor;

import javax.swing.JPanel;

public class MuchLargerAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ((ViewPanel) component).zoomIn(10);
        }
    }

}
