/*
 * Inverts viewState.selectedAccelerations on the frame's ViewPanel and repaints it.
 */
package syvidor;

import javax.swing.JPanel;

public class ShowSelectedAccelerationsAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        // Does nothing unless the frame shows a ViewPanel.
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean visible = !context.viewState.selectedAccelerations;
            context.viewState.selectedAccelerations = visible;
            // Writing the field alone draws nothing; repaint() makes the panel show the new flag.
            context.repaint();
        }
    }

}
