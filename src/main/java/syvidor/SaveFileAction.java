package syvidor;

import java.io.IOException;

public class SaveFileAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      // Look up the document that holds the frame's project.
      Document project = frame.document.project;
      // The document is looked up by its project, so the save goes to the context that owns that
      // project.
      Context document = AppMain.INSTANCE.findDocumentById(project);

      try
      {
         document.saveAs();
      }
      catch (IOException e)
      {
         // A failed write is reported against the project's file.
         SwingUtils.reportWriteError(project.file, e);
      }
   }
}
