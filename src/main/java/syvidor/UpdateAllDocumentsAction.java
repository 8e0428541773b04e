/*
 * Calls save on every open document, in index order from the first.
 */
package syvidor;

public class UpdateAllDocumentsAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      for (int i = 0; i < AppMain.INSTANCE.getDocumentCount(); i++)
      {
         AppMain.INSTANCE.getDocument(i).save();
      }
   }
}
