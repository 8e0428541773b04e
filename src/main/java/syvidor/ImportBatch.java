/*
 * Holds the import sources chosen for one import run, searches them for objects whose identifiers
 * match a text, and hands the matches to an ObjectImporter bound to the frame's document.
 */
package syvidor;

import java.awt.Component;
import java.awt.Frame;
import java.util.List;

final class ImportBatch
{
   public ImportBatch(ImportObjectsAction owner, Frame parent, List items)
   {
      this.owner = owner;
      this.parent = parent;
      this.items = items;
      this.fetcher = new ObjectImporter(owner.context.document);
      this.fetcher.silent = true;
   }

   final List searchItems(String searchText)
   {
      NameMatchFilter searchFilter = new NameMatchFilter(this, searchText);
      new OrbitSearch();
      return OrbitSearch.search(this.items, searchFilter);
   }

   final void refresh(Centre repositoryBoth, List searchedItems)
   {
      // CelesTrak imports follow the document time. A document two days (172800 s) from now is
      // evolved to now, while one 3600 s away is imported directly. Other providers import without
      // that check.
      if (repositoryBoth == Centre.CELESTRAK)
      {
         double currentTime = LeapSeconds.currentTime();

         // Evolve to the current time when the document is more than a day away from it.
         if (!(Math.abs(this.owner.context.document.project.bodySystem.time - currentTime) > 86400.0))
         {
            this.fetcher.importObjects(repositoryBoth, searchedItems);
         }
         else
         {
            this.fetcher.evolveTo(currentTime, repositoryBoth, searchedItems);
         }
      }
      else
      {
         this.fetcher.doImport(repositoryBoth, searchedItems, false, false);
      }
   }

   Component parent;

   final ImportObjectsAction owner;

   List items;

   private ObjectImporter fetcher;
}
