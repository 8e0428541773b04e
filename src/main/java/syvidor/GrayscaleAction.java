package syvidor;

import javax.swing.JPanel;

/**
 * Switches the grayscale rendering of the view. A plain field write notifies nothing, so the
 * repaint is needed.
 */
public class GrayscaleAction extends Action {
    public GrayscaleAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        // With any other content panel the action does nothing.
        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.grayscale = !content.viewState.grayscale;
            content.repaint();
        }
    }
}
