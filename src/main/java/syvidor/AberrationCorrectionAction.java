package syvidor;

import javax.swing.JPanel;

/**
 * Flips aberration correction through the setter rather than writing viewState directly and
 * repainting.
 */
public class AberrationCorrectionAction extends Action {
    public AberrationCorrectionAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.setAberrationCorrection(!content.viewState.aberrationCorrection);
        }
    }
}
