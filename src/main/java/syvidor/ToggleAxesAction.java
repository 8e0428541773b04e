/*
 * Toggles viewState.coordinateAxes on the frame's ViewPanel and repaints; content of any other
 * type is left as is.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleAxesAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean visible = !context.viewState.coordinateAxes;
            context.viewState.coordinateAxes = visible;
            context.repaint();
        }
    }

}
