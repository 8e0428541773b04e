package syvidor;

import javax.swing.JPanel;

/**
 * Switches atmospheric refraction of the apparent positions. A plain field write notifies
 * nothing, so the repaint is needed.
 */
public class RefractionAction extends Action {
    public RefractionAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        // Only a ViewPanel has a viewState; with any other content the action does nothing at all.
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.applyRefraction = !content.viewState.applyRefraction;
            content.repaint();
        }
    }
}
