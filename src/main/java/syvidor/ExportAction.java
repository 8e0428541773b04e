package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Performs an action on a table for exporting its contents to a file.
 * 
 *
 */
final class ExportAction implements ActionListener {
   /** The table to be used for generating text to export. */
   private DataTable table;

   /**
    * Initializes a new instance of <b>ExportAction</b>
    *
    * @param table the table to be used for generating text to export
    */
   ExportAction(DataTable table) {
      this.table = table;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   @Override
   public final void actionPerformed(ActionEvent e) {
      File file;
      // Nothing happens when the chooser is cancelled or when the file is not writable.
      if ((file = SwingUtils.chooseFile(
            AppMain.INSTANCE.getTopFrame(), LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ExportTable"), FileKind.WINDOW_EXPORT, this.table.exportFileName)) != null
            && SwingUtils.checkWritable(file)) {
         TableTextExporter exporter = new TableTextExporter(this.table);
         try {
            // The file is written as ISO-8859-1, so characters outside that charset cannot be
            // encoded as themselves.
            try (FileOutputStream stream = new FileOutputStream(file); OutputStreamWriter streamWriter = new OutputStreamWriter(stream, "ISO-8859-1")) {
               try (BufferedWriter writer = new BufferedWriter(streamWriter)) {
                  while (exporter.hasNext()) {
                     String line = exporter.next();
                     writer.write(line);
                     writer.newLine();
                  }
                  // If the writer fails partway, the file can be left partly written; the error is
                  // reported and is not thrown on.
                  writer.flush();
               }
            }
         } catch (IOException ex) {
            // The try-with-resources blocks close every stream before the error is reported.
            SwingUtils.reportWriteError(file, ex);
         }
      }
   }
}
