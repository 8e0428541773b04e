/*
 * Sets a ViewPanel's drawing profile to a TabulatedProfile built with 10.0F, the largest value
 * that the tabulated style actions use.
 */
package syvidor;

import javax.swing.JPanel;

public class CircularStyleAction extends Action {
    public CircularStyleAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.setProfile(new TabulatedProfile(10.0F));
        }
    }
}
