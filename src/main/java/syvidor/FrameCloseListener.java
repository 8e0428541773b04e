package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
** Handles the closing of a frame's palette by hiding it, refreshing the menus and recording the setting.
*/
final class FrameCloseListener extends WindowAdapter {
    
    private AppFrame frame;                                   /*  The frame  */

    /**
    ** Constructs a FrameCloseListener.
    */
    FrameCloseListener(AppFrame frame) {
        this.frame= frame;
    }

    /**
    ** Hides the palette, refreshes the menus and, if the frame is visible, records that the palette is not shown.
    **
    ** @param event      Window event
    */
    public final void windowClosing(WindowEvent event) {
        // Closing only hides the palette, so it keeps its state and can be shown again.
        frame.palette.setVisible(false);
        frame.menuBar.refresh();
        // The hidden setting is recorded only while the frame is visible, so hiding frames for
        // full screen does not change the stored preference.
        if (frame.isVisible()) Preferences2.setToolPaletteShown(frame.getDocumentName(), false);
    }

}
