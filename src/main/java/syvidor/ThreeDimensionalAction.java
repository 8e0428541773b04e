package syvidor;

import javax.swing.JPanel;

/**
 * Switches the three-dimensional view, which draws the scene twice, once for each eye. A plain
 * field write notifies nothing, so the repaint is needed.
 */
public class ThreeDimensionalAction extends Action {
    public ThreeDimensionalAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        // With any other panel as content, the action has no effect.
        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            // Each call flips the flag, so two calls restore the former view.
            content.viewState.needsRender = !content.viewState.needsRender;
            content.repaint();
        }
    }
}
