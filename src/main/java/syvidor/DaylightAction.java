package syvidor;

import javax.swing.JPanel;

/**
 * Switches the daylight sky. A plain field write notifies nothing, so the repaint is needed.
 */
public class DaylightAction extends Action {
    public DaylightAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        // Only a ViewPanel has the daylight state; for any other content the action does nothing.
        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.daylight = !content.viewState.daylight;
            content.repaint();
        }
    }
}
