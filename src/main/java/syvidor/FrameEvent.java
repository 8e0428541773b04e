/*
 * Carries a FrameList change to listeners: 0 added, 1 removed, 2 activated window.
 */
package syvidor;

import java.util.EventObject;

public final class FrameEvent extends EventObject
{
  int type;

  public FrameEvent(FrameList windowList, int type)
  {
    super(windowList);
    this.type = type;
  }

  @Override
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

}
