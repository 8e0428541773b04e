package syvidor;

import javax.swing.JPanel;

/**
 * Shows or hides the objects marked invisible. A plain field write notifies nothing, so the
 * repaint is needed.
 */
public class InvisibleObjectsAction extends Action {
    public InvisibleObjectsAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        // Other content has no view state, so the action then does nothing.
        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.drawHalos = !content.viewState.drawHalos;
            content.repaint();
        }
    }
}
