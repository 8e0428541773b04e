/*
 * Writes the text lines of an Options panel to a file the user picks, offering the frame name plus
 * .txt as the default. After checking that the file is writable, it streams each line from the
 * panel's LineSource through SwingUtils.toPlainUnits into an ISO-8859-1 file, ending each with
 * newLine. Cancelling the chooser or failing the writable check writes nothing.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

public class ExportWindowAction extends Action {
    public ExportWindowAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel content = frame.content;

        // WindowMenu enables this action only for Options content, so any other content reaches
        // the AssertionError.
        if (content instanceof Options) {
            Options panel = (Options) content;
            File file = SwingUtils.chooseFile(frame, LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ExportWindow", new Object[0]),
                                                    FileKind.WINDOW_EXPORT, frame.getName() + ".txt");

            if (file != null) {
                if (SwingUtils.checkWritable(file)) {
                    try {
                        // try-with-resources closes the writer, the stream adapter and the file
                        // stream in reverse order even if a write fails; an IOException from
                        // writing or closing goes to reportWriteError.
                        try (FileOutputStream fos = new FileOutputStream(file);
                                OutputStreamWriter osw = new OutputStreamWriter(fos, "ISO-8859-1");
                                BufferedWriter writer = new BufferedWriter(osw)) {
                            for (LineSource model = panel.getLineSource(); model.hasNext();) {
                                String line = model.next();
                                line = SwingUtils.toPlainUnits(line);
                                writer.write(line);
                                writer.newLine();
                            }

                            writer.flush();
                        }
                    } catch (IOException ioe) {
                        SwingUtils.reportWriteError(file, ioe);
                    }
                }
            }
        } else {
            throw new AssertionError();
        }
    }
}
