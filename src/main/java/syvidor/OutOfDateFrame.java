/*
 * Frame that ends the whole program when it receives event id 201, AWT's window-destroy event.
 */
package syvidor;

import java.awt.Event;
import java.awt.Frame;

final class OutOfDateFrame
  extends Frame
{
  public final boolean handleEvent(Event event)
  {
    if (event.id == 201)
    {
      System.exit(0);
      return true;
    }
    else
      return false;
  }

  OutOfDateFrame(String s)
  {
    super(s);
  }
}
