/*
 * Resets the current view. A ViewPanel drops its focus target through focusTarget(null), an
 * EphemerisPanel gets a programmatic click on its view-from button, and any other content is
 * ignored.
 */
package syvidor;

import javax.swing.JPanel;

public class ResetViewAction2 extends Action {
    public ResetViewAction2() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.focusTarget(null);
        } else if (component instanceof EphemerisPanel) {
            EphemerisPanel content = (EphemerisPanel) component;

            content.viewFromButton.doClick();
        }
    }
}
