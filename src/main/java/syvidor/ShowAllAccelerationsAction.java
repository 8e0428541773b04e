/*
 * Inverts viewState.showAllAccelerations on the frame's ViewPanel and repaints so the change is
 * drawn; content that is not a ViewPanel leaves the flag untouched.
 */
package syvidor;

import javax.swing.JPanel;

public class ShowAllAccelerationsAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean visible = !context.viewState.showAllAccelerations;
            context.viewState.showAllAccelerations = visible;
            context.repaint();
        }
    }

}
