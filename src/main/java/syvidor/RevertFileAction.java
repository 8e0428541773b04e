package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class RevertFileAction extends Action
{
   // Reverts the document to the version of its file on disk.
   @Override
   public final void perform(AppFrame frame)
   {
      // Look up the document that holds the frame's project.
      Document project = frame.document.project;
      Context document;

      // A document that has never been saved has no file on disk to revert to, so it stops here
      // with an error.
      if ((document = AppMain.INSTANCE.findDocumentById(project)).neverSaved)
      {
         Dialogs.showError(null, "?NotYetSavedError", project.getName2());
         return;
      }

      boolean confirmed = true;

      // Confirmation is asked only when there are edits to undo; option type 2 is OK/Cancel and 0
      // is OK, so anything but OK keeps the document unchanged.
      if (document.hasUndo() && JOptionPane.showConfirmDialog(frame, LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?RevertFile", new Object[] {project.getName2()}), project.getName2(), 2) != 0)
      {
         confirmed = false;
      }

      if (confirmed)
      {
         try
         {
            // Clear all undo information.
            document.clearUndoHistory();

            // Read the file.
            File f = document.project.file;
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(f));
            DataInputStream dis = new DataInputStream(is);

            // Reload the project and reset its body system.
            document.project.readFrom(dis);
            // The body system is reset after the project is loaded so it is rebuilt from the
            // reloaded data.
            document.project.bodySystem.reset();

            // Read the rest of the document state.
            document.read(dis);

            // The stream is closed only when reading succeeds.
            dis.close();

            document.showEvolveTip();
         }
         catch (IOException e)
         {
            SwingUtils.reportReadError(project.file, e);
         }
      }
   }
}
