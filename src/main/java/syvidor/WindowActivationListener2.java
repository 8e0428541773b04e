/*
 * Keeps a FrameList ordered by activation: when an AppFrame other than the first is activated, it
 * moves to index 0 and a type 2 event fires; other activations change nothing.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowActivationListener2 extends WindowAdapter
{
  private FrameList list;

  WindowActivationListener2(FrameList list)
  {
    this.list = list;
  }

  public final void windowActivated(WindowEvent e)
  {
    Window object = e.getWindow();
    if (object instanceof AppFrame)
    {
      AppFrame window = (AppFrame)object;
      if (window != this.list.get(0))
      {
        this.list.windows.remove(window);
        this.list.windows.add(0, window);
        // 2: window activated
        this.list.fireEvent(2);
      }
    }
  }

}
