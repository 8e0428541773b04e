package syvidor;

/**
 * Toggles the palette, then saves the resulting visibility under the document name.
 */
public class ToggleGridAction extends Action {
    public ToggleGridAction() {
    }

    @Override
    public final void execute2(AppFrame frame) {
        frame.setPaletteVisible(!frame.isPaletteVisible());
        Preferences2.setToolPaletteShown(frame.getDocumentName(), frame.isPaletteVisible());
    }
}
