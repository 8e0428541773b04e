/*
 * Lets the user pick a '.ast' simulation file and shows it. If a window for that file is already
 * open, it brings that window to the front instead of loading the file again.
 */
package syvidor;

import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

public class OpenFileCommand extends Action {
    @Override
    public final void perform(AppFrame p) {
        // The dialog falls back to AppMain's settings frame when no frame is given.
        JFrame frame = p;
        if (frame == null) {
            frame = AppMain.INSTANCE.settings;
        }
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Open", new Object[0]);

        // Show the file dialog box.
        File file = SwingUtils.showFileDialog(frame,
                title, FileDialog.LOAD, FileKind.SAMPLE_SIMULATION, null,
                new ExtensionFileFilter(".ast"),
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Simulations", new Object[0]));
        // A null file means the dialog was cancelled.
        if (file == null) return;

        // Select any matching window; otherwise, open a new window.
        Context window
                = AppMain.INSTANCE.findDocumentByFile(file);
        // Windows are matched by file, and readability is checked only when a new window must be
        // created.
        if (window != null) {
            window.frames.bringAllToFront();
        } else if (SwingUtils.checkReadable(file)) {
            try {
                window = new Context(file);
                AppMain.INSTANCE.addDocument(window);
            } catch (IOException e) {
                // A failed load only reports the error, and nothing is added to AppMain.
                SwingUtils.reportReadError(file, e);
            }
        }
    }
}
