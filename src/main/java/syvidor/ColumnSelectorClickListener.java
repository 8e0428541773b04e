/*
 * Opens the column selector popup by repopulating the menu from the current table state, then
 * showing it at the button's bottom-right corner (x = width, y = height). DelayedPopupMenu skips
 * the show if the menu hid within the last 500 ms.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class ColumnSelectorClickListener implements ActionListener {
  //private members
  private JPopupMenu popup;
  private ColumnSelectorButton button;

  //construction and initialization
  ColumnSelectorClickListener(ColumnSelectorButton button, DelayedPopupMenu popup) {
    this.button = button;
    this.popup = popup;
  }

  //operations
  public final void actionPerformed(ActionEvent event) {
    ColumnSelectorButton button;
    JPopupMenu menu;
    button = this.button;
    menu = this.popup;
    button.populateMenu(menu);
    menu.show(button, button.getWidth(), button.getHeight());
  }
}
