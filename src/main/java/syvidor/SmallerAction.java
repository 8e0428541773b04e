/*
 * Calls zoomIn(-1) on the frame's ViewPanel, the opposite of Larger's zoomIn(1); other content is
 * left alone.
 */
package syvidor;

import javax.swing.JPanel;

public class SmallerAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ((ViewPanel) component).zoomIn(-1);
        }
    }

}
