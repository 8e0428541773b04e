/*
 * Spreads a range of indices over a fixed pool of workers, each calling processIndex on every
 * threadCount-th index, and blocks until all finish. executeRange stores offset, count and
 * threadCount, which the workers read, before any worker starts; the thread count comes from count
 * divided by minOperatesPerThread, and a single thread runs on the caller.
 */
package syvidor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class IndexedMultiThreader {
   private int minOperatesPerThread;
   private int maxThreads;
   int threadCount;
   /**
    * Read by every IndexedWorker; executeRange always sets offset to 0.
    */
   int offset;
   int count;
   private ExecutorService executor;
   private IndexedWorker[] workers;
   private Future[] futures;

   public IndexedMultiThreader(int minOperatesPerThread) {
      this(minOperatesPerThread, Runtime.getRuntime().availableProcessors());
   }

   public IndexedMultiThreader(int minOperatesPerThread, int maxThreads) {
      this.minOperatesPerThread = minOperatesPerThread;
      this.maxThreads = maxThreads;
      this.executor = Executors.newFixedThreadPool(maxThreads);
      this.workers = new IndexedWorker[maxThreads];

      for(int i = 0; i < maxThreads; ++i) {
         this.workers[i] = new IndexedWorker(this, i);
      }

      this.futures = new Future[maxThreads];
   }

   @Override
   protected void finalize() throws Throwable {
      try {
         this.executor.shutdown();
      } finally {
         super.finalize();
      }
   }

   @Override
   public String toString() {
      return "MultiThreaderIndexed: minOperatesPerThread = " + this.minOperatesPerThread + ", maxThreads = " + this.maxThreads;
   }

   public final void execute(int count) {
      this.executeRange(count);
   }

   public final void executeRange(int count) {
      this.offset = 0;
      this.count = count;
      // With minOperatesPerThread 100 and count 250 this gives 2, so worker 0 takes 0, 2, 4 and
      // worker 1 takes 1, 3, 5; a minOperatesPerThread of 0 throws ArithmeticException here.
      this.threadCount = count / this.minOperatesPerThread;
      this.threadCount = MathUtil2.clamp(1, this.threadCount, this.maxThreads);
      if (this.threadCount <= 1) {
         try {
            this.workers[0].runStrided();
            return;
         } catch (InterruptedException e) {
            e.printStackTrace();
            return;
         }
      }

      for(int i = 0; i < this.threadCount; ++i) {
         this.futures[i] = this.executor.submit(this.workers[i]);
      }

      // A failure is printed and waiting moves to the next future, so the method returns only
      // after every submitted worker has ended.
      for(int i = 0; i < this.threadCount; ++i) {
         try {
            this.futures[i].get();
         } catch (ExecutionException e) {
            e.printStackTrace();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   public abstract void processIndex(int index);
}
