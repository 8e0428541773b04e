/*
 * Carries the IntegerSelection that changed and a kind code: 0 cleared, 1 replaced, 2 added, 3
 * removed.
 */
package syvidor;

import java.util.EventObject;

public final class SelectionEvent
  extends EventObject
{
  
  /**
   * The event's kind.
   */

  private int kind;

  // CONSTRUCTION

  public SelectionEvent(IntegerSelection source, int kind)
  {
    super(source);
    
    this.kind = kind;
  }

  // FINALIZATION

  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

}
