/*
 * Runs process once for each thread index on a fixed pool and waits for all to finish, so
 * subclasses divide their own work by that index. setThreads rebuilds pool, workers and futures
 * together whenever the count changes, and the constructor sets it to one.
 */
package syvidor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class MultiThreader {
   private int threads;
   private ExecutorService executor;
   private ThreadWorker[] workers;
   private Future[] futures;

   public MultiThreader() {
      this((byte)0);
   }

   /**
    * threads starts at 0, so setThreads(1) here always builds the first pool.
    */
   private MultiThreader(byte marker) {
      this.setThreads(1);
   }

   @Override
   protected void finalize() throws Throwable {
      if (this.executor != null) {
         this.executor.shutdown();
      }
      super.finalize();
   }

   @Override
   public String toString() {
      return "MultiThreader: threads = " + this.threads;
   }

   public final int getThreads() {
      return this.threads;
   }

   /**
    * A count below 1 makes newFixedThreadPool throw IllegalArgumentException after threads has
    * already been stored.
    */
   public final void setThreads(int threads) {
      if (this.threads != threads) {
         this.threads = threads;
         // The previous executor is shut down before it is replaced, so its threads can end.
         if (this.executor != null) {
            this.executor.shutdown();
         }
         this.executor = Executors.newFixedThreadPool(threads);
         this.workers = new ThreadWorker[threads];

         for(int i = 0; i < threads; ++i) {
            this.workers[i] = new ThreadWorker(this, i);
         }

         this.futures = new Future[threads];
      }

   }

   /**
    * With one thread process(0) runs on the calling thread; otherwise a worker's failure is
    * printed and the remaining futures are still awaited.
    */
   public void refresh() {
      if (this.threads <= 1) {
         try {
            this.workers[0].runPart();
            return;
         } catch (InterruptedException e) {
            e.printStackTrace();
            return;
         }
      }

      for(int i = 0; i < this.threads; ++i) {
         this.futures[i] = this.executor.submit(this.workers[i]);
      }

      for(int i = 0; i < this.threads; ++i) {
         try {
            this.futures[i].get();
         } catch (ExecutionException e) {
            e.printStackTrace();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   public abstract void process(int index);
}
