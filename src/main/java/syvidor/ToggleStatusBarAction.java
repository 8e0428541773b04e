/*
 * Flips status bar visibility on the frame and stores the resulting state in Preferences2 under
 * the frame's document name.
 */
package syvidor;

public class ToggleStatusBarAction extends Action {
    public ToggleStatusBarAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        frame.setStatusBarVisible(!frame.statusBar.isVisible());
        Preferences2.setStatusBarShown(frame.getDocumentName(), frame.statusBar.isVisible());
    }
}
