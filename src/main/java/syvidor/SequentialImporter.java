package syvidor;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

/**
 * Downloads the given import settings one after another.
 */
class SequentialImporter
{
   /**
    * Downloads start right away in the constructor; an empty list starts nothing and calls neither
    * callback.
    */
   public SequentialImporter(ImportObjectsAction owner, Component parent, List settings)
   {
      this.owner = owner;
      this.parent = parent;

      Iterator iter;

      if ((iter = settings.iterator()).hasNext())
      {
         // Each step calls importNext again when it finishes, so the downloads run one at a time
         // in list order.
         this.importNext(iter);
      }
   }

   /** Invoked when a download does not succeed. */
   public void onNoneFound()
   {
   }

   /** Invoked after all downloads have succeeded. */
   public void onSearchComplete()
   {
   }

   final void importNext(Iterator iter)
   {
      ImportSettings s;
      // The same settings object is passed both as the runner settings and as the item whose cache
      // file receives the result.
      new ImportStep(this, this.parent, s = (ImportSettings) iter.next(), s, iter);
   }

   private Component parent;

   private ImportObjectsAction owner;
}
