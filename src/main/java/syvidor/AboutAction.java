/*
 * Brings the shared about dialog to the front if it is already showing; otherwise centres it
 * across the screen, places it 11/40 of the spare height down, and shows it.
 */
package syvidor;

import java.awt.Dimension;

public class AboutAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        AboutDialog dialog;
        if ((dialog = AppMain.INSTANCE.getAboutDialog()).isVisible()) {
            dialog.toFront();
        }
        else {
            int width = dialog.getWidth();
            int height = dialog.getHeight();
            Dimension screenSize = dialog.getToolkit().getScreenSize();
            // For example, a 400x300 dialog on a 1920x1080 screen lands at x 760, y 214 (8580/40
            // rounded down).
            dialog.setLocation((screenSize.width - width) >> 1, ((screenSize.height - height) * 11) / 40);
            dialog.setVisible(true);
        }
    }

}
