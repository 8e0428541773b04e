/*
 * Inverts the colorshift flag in a ViewPanel's view state and repaints so the change shows; frames
 * with other content are untouched.
 */
package syvidor;

import javax.swing.JPanel;

public class ColorshiftAction extends Action {
    public ColorshiftAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.viewState.colorshift = !content.viewState.colorshift;
            content.repaint();
        }
    }
}
