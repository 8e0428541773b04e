/*
 * Zooms the frame's ViewPanel in by one step with zoomIn(1); any other content is ignored.
 */
package syvidor;

import javax.swing.JPanel;

public class LargerAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ((ViewPanel) component).zoomIn(1);
        }
    }

}
