/*
 * Lets the user pick an XML pattern file and applies it to the panel. The file is read as UTF-8
 * into a fresh ElementConfig, and applyPattern is reached only when load returns without an
 * exception.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class OpenPatternListener implements ActionListener {
    private FamilyEditorPanel panel;

    /*constructor*/ OpenPatternListener(FamilyEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        File file = SwingUtils.showFileDialog(AppMain.INSTANCE.getTopFrame(),
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "OpenPattern", new Object[0]), 0,
                FileKind.FAMILY_PATTERN, null, new ExtensionFileFilter(".xml"),
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Patterns", new Object[0]));

        // A cancelled dialog gives null; a file that fails checkReadable is not opened.
        if (file != null && SwingUtils.checkReadable(file)) {
            try (
                FileInputStream is = new FileInputStream(file);
                InputStreamReader is2 = new InputStreamReader(is, StandardCharsets.UTF_8);
                BufferedReader is3 = new BufferedReader(is2);
            ) {
                ElementConfig config = new ElementConfig();
                config.load(is3);
                panel.applyPattern(config);
            } catch (FileFormatException e2) {
                // A format error is shown in an error dialog with the file name and the parser's
                // message.
                Dialogs.showError(null, "???FileTooRecentError", file.getName(), "5.4.2", e2.message);
            } catch (ByteIOException e2) {
                SwingUtils.reportReadError(file, e2);
            } catch (Exception e2) {
                // Any other failure is wrapped in an IOException so it gets the same read-error
                // report as byte-level errors.
                SwingUtils.reportReadError(file, new IOException(e2));
            }
        }
    }
}
