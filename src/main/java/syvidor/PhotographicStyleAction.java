/*
 * Sets a ViewPanel's drawing profile to a GaussianProfile instead of a tabulated one; frames with
 * other content are left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class PhotographicStyleAction extends Action {
    public PhotographicStyleAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.setProfile(new GaussianProfile());
        }
    }
}
