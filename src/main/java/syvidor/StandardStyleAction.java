/*
 * Sets a ViewPanel's drawing profile to a TabulatedProfile built with 0.5F, the smallest tabulated
 * value that the style actions use.
 */
package syvidor;

import javax.swing.JPanel;

public class StandardStyleAction extends Action {
    public StandardStyleAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.setProfile(new TabulatedProfile(0.5F));
        }
    }
}
