/*
 * Calls the owner's applyVisible with false when its window is deactivated, and with the owner's
 * stored visible flag when the window is activated again.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowActivationListener
  extends WindowAdapter
{
  private FloatingDialog owner;


  /**
   * @param owner
  *          the dialog this listener watches
   */
  WindowActivationListener(FloatingDialog owner)
  {
    this.owner = owner;
  }


  public final void windowDeactivated(WindowEvent e)
  {
    this.owner.applyVisible(false);
  }

  public final void windowActivated(WindowEvent e)
  {
    this.owner.applyVisible(this.owner.visible);
  }
}
