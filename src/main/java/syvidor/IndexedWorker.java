/*
 * Callable run by an IndexedMultiThreader that works through its share of the owner's indices with
 * a fixed stride.
 */
package syvidor;

import java.util.concurrent.Callable;

final class IndexedWorker implements Callable {
   private int threadIndex;
   private IndexedMultiThreader owner;

   public IndexedWorker(IndexedMultiThreader owner, int threadIndex) {
      this.owner = owner;
      this.threadIndex = threadIndex;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   // handles every threadCount-th index, starting at this worker's own index
   public final Void runStrided() throws InterruptedException {
      // Stride and count are read once at the start, so the owner must set them before the worker
      // runs.
      int stride = this.owner.threadCount;
      int count = this.owner.count;

      for(int index = this.owner.offset + this.threadIndex; index < count; index += stride) {
         this.owner.processIndex(index);
         // The interrupt flag is tested and cleared after each index; a set flag ends the run with
         // InterruptedException.
         if (Thread.interrupted()) {
            throw new InterruptedException();
         }
      }

      return null;
   }

   @Override
   public final Object call() throws InterruptedException {
      return this.runStrided();
   }
}
