package syvidor;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * <code>WindowMoveListener</code> maintains the offset of a floating dialog window from its owner window when the window gets moved.
 */
final class WindowMoveListener
  extends ComponentAdapter
{
  private FloatingDialog window;

  WindowMoveListener(FloatingDialog dialog)
  {
    window = dialog;
  }

  public final void componentMoved(ComponentEvent e)
  {
    // Store where the dialog now sits relative to its owner, then pull it back if it moved off
    // screen.
    window.offset.x = window.getX() - window.getOwner().getX();
    window.offset.y = window.getY() - window.getOwner().getY();
    SwingUtils.keepWindowOnScreen(window);
  }
}
