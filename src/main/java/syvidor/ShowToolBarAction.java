/*
 * Flips tool bar visibility on the frame and stores the resulting state in Preferences2 under the
 * frame's document name.
 */
package syvidor;

public class ShowToolBarAction extends Action {
    public ShowToolBarAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        frame.setToolBarVisible(!frame.toolBar.isVisible());
        Preferences2.setToolBarShown(frame.getDocumentName(), frame.toolBar.isVisible());
    }
}
