package syvidor;

import javax.swing.JPanel;

/**
 * Flips light-time correction in viewState. A plain field write notifies nothing, so the repaint
 * is needed.
 */
public class LightTimeCorrectionAction extends Action {
    public LightTimeCorrectionAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        // Other content has no view state, so the action then does nothing.
        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.lightTimeCorrection = !content.viewState.lightTimeCorrection;
            content.repaint();
        }
    }
}
