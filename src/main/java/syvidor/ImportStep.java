package syvidor;

import java.awt.Component;
import java.io.IOException;
import java.util.Iterator;

/**
 * Downloads one import source and then continues with the next one.
 */
final class ImportStep extends ProgressRunner2
{
   ImportStep(SequentialImporter owner, Component parent, ImportSettings settings, ImportSettings item, Iterator remaining)
   {
      // The work started by the super constructor calls onFinished from the event thread only
      // after this constructor has returned, so the fields are set in time.
      super(parent, settings);
      this.owner = owner;
      this.item = item;
      this.remaining = remaining;
   }

   @Override
   public final void onFinished()
   {
      if (this.isFinished())
      {
         // Results are cached only when the download returned items; a failed cache write is
         // printed and the chain still goes on.
         if (!this.getSettings().orbits.isEmpty())
         {
            try
            {
               this.getSettings().writeFile(this.item.getCacheFile());
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
         }

         // Moves on to the next source, or signals completion after the last one.
         if (this.remaining.hasNext())
         {
            this.owner.importNext(this.remaining);
         }
         else
         {
            this.owner.onSearchComplete();
         }
      }
      else
      {
         // An unfinished step ends the chain; the remaining sources are never downloaded.
         this.owner.onNoneFound();
      }
   }

   private ImportSettings item;

   private Iterator remaining;

   private SequentialImporter owner;
}
