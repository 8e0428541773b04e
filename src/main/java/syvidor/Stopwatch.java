package syvidor;

/**
 * A Stopwatch accumulates elapsed time over one or more running periods,
 * measured in nanoseconds and reported in seconds or milliseconds.
 */
final public class Stopwatch
{
   /** Creates an instance of Stopwatch. */
   public Stopwatch()
   {
      // In a new instance running is always false, so this never runs and the watch starts
      // stopped.
      if (running) startNanos = System.nanoTime();
      accumulatedNanos = 0;
   }

   /** Calls the superclass finalizer. */
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   /** Writes the class name, for debugging purposes */
   public final String toString()
   {
      return this.getClass().getName();
   }

   // accessors =============================================================

   /**
    * Returns the number of elapsed seconds accumulated since the stopwatch
    * was created.  The current running period, if any, is included.
    */
   public final long elapsedSeconds()
   {
      // The value is rounded to the nearest second, so 1.5e9 ns gives 2.
      return Math.round( 1.0e-9 * elapsedNanos());
   }

   /**
    * Returns the number of elapsed milliseconds accumulated since the
    * stopwatch was created.  The current running period, if any,
    * is included.
    */
   public final long elapsedMillis()
   {
      return Math.round( 1.0e-6 * elapsedNanos());
   }

   /**
    * Returns the number of elapsed nanoseconds accumulated so far.
    */
   private long elapsedNanos()
   {
      // Elapsed time is accumulated time plus the open period, so a running watch keeps advancing
      // between calls.
      return running? System.nanoTime() - startNanos + accumulatedNanos
                    : accumulatedNanos;
   }

   // state change ==========================================================

   /**
    * Begins a new running period, unless the watch is running.  Returns
    * the stopwatch for convenience.
    */
   public final Stopwatch start()
   {
      // Starting again while running does not reset startNanos, so the open period is never
      // counted twice.
      if (!running)
      {
         startNanos = System.nanoTime();
         running = true;
      }
      return this;
   }

   /**
    * Ends the currently running period, if any, and adds it to the accumulated
    * elapsed time.  Returns the stopwatch for convenience.
    */
   public final Stopwatch stop()
   {
      if (running)
      {
         // System.nanoTime differences are used because only they are monotonic; wall-clock time
         // could jump.
         accumulatedNanos += System.nanoTime() - startNanos;
         running = false;
      }
      return this;
   }

   // instance fields ===================================================

   private boolean running;
   private long startNanos;
   private long accumulatedNanos;
}
