/*
 * Inverts the coordinate-axes flag in a ViewPanel's view state and repaints to show the change;
 * frames with any other content do nothing.
 */
package syvidor;

import javax.swing.JPanel;

public class CoordinateAxesAction extends Action {
    public CoordinateAxesAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.coordinateAxes = !content.viewState.coordinateAxes;
            content.repaint();
        }
    }
}
