/*
 * The first trigger() starts the worker thread; each trigger sets ready and pending under the lock
 * and wakes the waiters. The worker clears pending, runs step() outside the lock, then keeps ready
 * set only if another trigger arrived meanwhile, so triggers during a step merge into one further
 * step. awaitIdle blocks until ready is cleared, and stop sets the flag and triggers so the worker
 * wakes and exits without stepping.
 */
package syvidor;

/**
  Runnable that calls step() on its own thread each time it is
  triggered.

  @see #trigger
*/

public abstract class Evolver implements Runnable
{
  private String threadName;
  private boolean started=false;
  private boolean ready=false;
  private boolean pending=false;
  private volatile boolean stopRequested=false;
  private Object lock=this;

  public Evolver()
  {
    this("EvolverRunnable");
  }

  public Evolver(String threadName)
  {
    this.threadName=threadName;
  }

  public void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public String toString()
  {
    return this.getClass().getName();
  }

  /**
    Nonblocking.
  */

  public final void trigger()
  {
    if(!started)
    {
      Thread t=new Thread(this);
      t.setName(this.threadName);
      t.start();
      started=true;
    }
    synchronized(lock)
    {
      ready=true;
      pending=true;
      lock.notifyAll();
    }
  }

  public final void awaitIdle()
  {
    assert(started);

    synchronized(lock)
    {
      while(ready)
      {
        try
        {
          lock.wait();
        }
        catch(InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public final void run()
  {
    while(true)
    {
      synchronized(lock)
      {
        while(!ready)
        {
          try
          {
            lock.wait();
          }
          catch(InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        // Clearing pending before step() lets a trigger during the step be noticed afterwards.
        pending=false;
      }
      if(stopRequested)
      {
        break;
      }
      step();
      synchronized(lock)
      {
        // If no trigger came during the step, ready becomes false and awaitIdle callers are
        // released.
        ready=pending;
        lock.notifyAll();
      }
    }
  }

  public abstract void step();

  public void stop()
  {
    this.stopRequested=true;
    if(started)
    {
      trigger();
    }
  }
}
