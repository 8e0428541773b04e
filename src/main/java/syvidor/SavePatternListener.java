/*
 * Saves the panel's settings as an XML pattern. The chosen file name is passed through
 * Platform.withSuffix with ".xml" and checked for writing. A fresh ElementConfig is then filled by
 * fillPattern and written as UTF-8.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

final class SavePatternListener implements ActionListener {
    private FamilyEditorPanel panel;

    /*constructor*/ SavePatternListener(FamilyEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The chooser proposes the bundle's "Family" label plus ".xml" as the file name.
        File file = SwingUtils.chooseFile(AppMain.INSTANCE.getTopFrame(),
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SavePattern", new Object[0]), FileKind.FAMILY_PATTERN,
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Family", new Object[0]) + ".xml");
        File xmlFile;

        // The writability check, the stream and any error report all use the suffixed file, not
        // the one the chooser returned.
        if (file != null && SwingUtils.checkWritable(xmlFile = Platform.withSuffix(file, ".xml"))) {
            try (
                FileOutputStream os = new FileOutputStream(xmlFile);
                OutputStreamWriter os2 = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                BufferedWriter os3 = new BufferedWriter(os2);
            ) {
                ElementConfig config = new ElementConfig();
                panel.fillPattern(config);
                config.save(os3);
                // Flushing inside the try lets a failed write reach the catch and be reported
                // against the file.
                os3.flush();
            } catch (IOException e2) {
                SwingUtils.reportWriteError(xmlFile, e2);
            }
        }
    }
}
