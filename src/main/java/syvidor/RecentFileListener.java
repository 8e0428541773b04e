package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/**
 * Opens or brings forward a recent file chosen from the recent-file menu; the menu item's action
 * command carries the file's index.
 */
final class RecentFileListener
  implements ActionListener
{

  // REFERENCES

  private RecentFilesMenu owner;

// CONSTRUCTION

RecentFileListener(RecentFilesMenu owner)
{
  this.owner = owner;
}

// INTERFACE ActionListener

public final void actionPerformed(ActionEvent e)
{
  try
  // Parse the command into a file index
  {
    // A command that is not an integer is treated as an internal fault, so only menu items built
    // with numeric commands may use this listener.
    int index = Integer.parseInt(e.getActionCommand());
    File file = AppMain.INSTANCE.dispatcher.getFile(index);

    Context document;
    // A file already open is not reloaded; its frames are refreshed instead.
    if ((document = AppMain.INSTANCE.findDocumentByFile(file)) == null)
      if (SwingUtils.checkReadable(file))
      {
        try
        {
  // Load the document from file and add to the file manager
          document = new Context(file);
          AppMain.INSTANCE.addDocument(document);
        }
        catch (IOException readError)
        {
          SwingUtils.reportReadError(file, new IOException(readError));
          // On a read failure the error is reported and nothing is added to the document list.
          return;
        }
      }
    else;
    else
      document.frames.bringAllToFront();
  }
  catch (NumberFormatException ex)
    { throw new InternalError(); }
}

}
