/*
 * Shows the dialog returned by AppMain.INSTANCE.getToolsPanel(), or raises it if it is already
 * visible. It is placed like the about dialog: centred across and 11/40 of the spare height down.
 */
package syvidor;

import java.awt.Dimension;

public class NavigationGuideAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        NavigationDialog dialog;
        if ((dialog = AppMain.INSTANCE.getToolsPanel()).isVisible()) {
            dialog.toFront();
        }
        else {
            int width = dialog.getWidth();
            int height = dialog.getHeight();
            Dimension screenSize = dialog.getToolkit().getScreenSize();
            // For example, a 600x400 dialog on a 1280x800 screen goes to x 340, y 110.
            dialog.setLocation((screenSize.width - width) >> 1, ((screenSize.height - height) * 11) / 40);
            dialog.setVisible(true);
        }
    }

}
