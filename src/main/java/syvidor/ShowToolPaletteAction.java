/*
 * Flips palette visibility on the frame and stores the resulting state in Preferences2 under the
 * frame's document name.
 */
package syvidor;

public class ShowToolPaletteAction extends Action {
    public ShowToolPaletteAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        frame.setPaletteVisible(!frame.isPaletteVisible());
        Preferences2.setToolPaletteShown(frame.getDocumentName(), frame.isPaletteVisible());
    }
}
