/*
 * Callable that makes one call to its owner's process with its fixed index, then tests and clears
 * the interrupt flag, throwing InterruptedException if it was set.
 */
package syvidor;

import java.util.concurrent.Callable;

final class ThreadWorker implements Callable {
   private int index;
   private MultiThreader owner;

   public ThreadWorker(MultiThreader owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final Void runPart() throws InterruptedException {
      this.owner.process(this.index);
      if (Thread.interrupted()) {
         throw new InterruptedException();
      } else {
         return null;
      }
   }

   @Override
   public final Object call() throws InterruptedException {
      return this.runPart();
   }
}
