/*
 * Writes the current simulation to a UTF-8 text file chosen by the user. The file holds a header
 * from the frame, a line separator, column headers and the preference values, then one formatted
 * row per family of the body system. Cancelling the chooser or picking an unwritable file ends the
 * command quietly. Write errors are reported against the file.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class ExportSimulationAction extends Action {
    
    @Override
    public final void perform(AppFrame p) {
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ExportSimulation", new Object[0]);
        Document doc = p.document.project;

        // Show the file dialog box.
        File file = SwingUtils.chooseFile(p, title,
                FileKind.SIMULATION_EXPORT, doc.getName2() + ".txt");
        // A null file means the chooser was cancelled; the suggested name is the document name
        // plus '.txt'.
        if (file == null) return;
        if (!SwingUtils.checkWritable(file)) return;
        
        // Write the files.
        try (FileOutputStream stream      = new FileOutputStream      (file);
             OutputStreamWriter streamas  = new OutputStreamWriter    (stream, StandardCharsets.UTF_8);
             BufferedWriter     bufferas  = new BufferedWriter        (streamas)) {
            // The file stream is buffered for performance.
            {
                RecordFormatter recordFormatter = new RecordFormatter();
                BufferedWriter  writer          = bufferas;
                AppFrame        win             = p;
                RecordFormatter formatter       = recordFormatter;
                // Rows are formatted with the document's settings, the same object written out by
                // objectValues.
                Formatter       prefs           = win.document.settings;

                // Write the file header.
                writer.write(RecordFormatter.recordHeader(win));
                writer.write(RecordFormatter.lineSeparator);
                writer.write(RecordFormatter.elementColumnHeaders());
                writer.write(RecordFormatter.objectValues(prefs));
                
                // Write the file records. (One per family.)
                for (int index = 0; index < win.document.project.bodySystem.families.size(); index++) {
                    // Rows follow the families' index order, from 0 to size minus one; an empty
                    // system writes only the header lines.
                    writer.write(formatter.formatRow(
                            win.document.project.bodySystem.getFamily(index), prefs));
                }
            }
            // The flush runs before try-with-resources closes the writers; an IOException from it
            // also reaches the catch below.
            bufferas.flush();
        } catch (IOException e) {
            SwingUtils.reportWriteError(file, e);
        }
    }

}
