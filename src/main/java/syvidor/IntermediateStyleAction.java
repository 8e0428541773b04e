/*
 * Sets a ViewPanel's drawing profile to a TabulatedProfile built with 1.0F, between the standard
 * and circular values; other content is unaffected.
 */
package syvidor;

import javax.swing.JPanel;

public class IntermediateStyleAction extends Action {
    public IntermediateStyleAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.setProfile(new TabulatedProfile(1.0F));
        }
    }
}
