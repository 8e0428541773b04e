/*
 * Orders Body3 objects by ascending sortKey; arguments of other types fail at the cast.
 */
package syvidor;

import java.util.Comparator;

public final class BodyComparator2 implements Comparator
{
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public final String toString()
  {
    return this.getClass().getName();
  }

  public final int compare(Object p1Object,Object p2Object)
  {
    Body3 p1,p2;
    p1=(Body3)p1Object;
    p2=(Body3)p2Object;
    // A NaN key compares equal to everything.
    if(p1.sortKey<p2.sortKey)
    {
      return -1;
    }
    if(p1.sortKey>p2.sortKey)
    {
      return 1;
    }
    return 0;
  }
}
