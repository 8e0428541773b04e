package syvidor;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Popup that refuses to reopen within 500 ms of closing.
 */
final class DelayedPopupMenu extends JPopupMenu {
  //private members
  private long lastHideTime;
  private ColumnSelectorButton owner;

  //construction and initialization
  DelayedPopupMenu(ColumnSelectorButton owner) {
    super();
    this.owner = owner;
  }

  //operations
  public final void setVisible(boolean visible) {
    // Records the hide time only on a real visible-to-hidden change.
    if (isVisible() && !visible)
      lastHideTime = System.currentTimeMillis();
    super.setVisible(visible);
  }
  public final void show(Component invoker, int x, int y) {
    //a click on the button that just closed the menu must not reopen it
    if (System.currentTimeMillis() > lastHideTime + 500)
      super.show(invoker, x, y);
  }
}
