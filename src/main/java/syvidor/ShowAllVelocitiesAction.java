/*
 * Negates the showAllVelocities flag of the ViewPanel's viewState and repaints the panel; content
 * that is not a ViewPanel leaves everything unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class ShowAllVelocitiesAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean visible = !context.viewState.showAllVelocities;
            context.viewState.showAllVelocities = visible;
            context.repaint();
        }
    }

}
