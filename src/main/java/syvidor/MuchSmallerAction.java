/*
 * Passes -10 to zoomIn on the frame's ViewPanel, the negative of MuchLarger's argument; other
 * content is skipped.
 */
package syvidor;

import javax.swing.JPanel;

public class MuchSmallerAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ((ViewPanel) component).zoomIn(-10);
        }
    }

}
