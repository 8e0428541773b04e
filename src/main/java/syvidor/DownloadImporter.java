package syvidor;

import java.awt.Component;
import java.util.List;

/**
 * Downloads the given import settings and then imports the objects that match a name.
 */
final class DownloadImporter extends SequentialImporter
{
   /**
    * @param batch the batch whose lists are downloaded
    * @param parent the parent component of the dialogs
    * @param list the import settings to download
    * @param name the normalized name of the object to be found
    * @param repository the source the objects are imported from
    * @param searchText the text entered by the user
    */
   DownloadImporter(ImportBatch batch, Component parent, List list, String name, Centre repository, String searchText)
   {
      // The super constructor starts downloading at once, but the callbacks that read these
      // fields run on the event thread only after this constructor has returned.
      super(batch.owner, parent, list);
      this.batch = batch;
      this.name = name;
      this.source = repository;
      this.searchText = searchText;
   }

   @Override
   public final void onNoneFound()
   {
      Dialogs.showMessage(this.batch.parent, "NothingImported");
   }

   @Override
   public final void onSearchComplete()
   {
      List searchedItems;

      // The search is run again over the freshly downloaded lists; if nothing matches, the user's
      // original text is shown in the message.
      if ((searchedItems = this.batch.searchItems(this.name)).isEmpty())
      {
         Dialogs.showMessage(this.batch.parent, "?FindError", this.searchText);
         return;
      }

      this.batch.refresh(this.source, searchedItems);
   }

   private String name;

   private Centre source;

   private ImportBatch batch;

   private String searchText;
}
