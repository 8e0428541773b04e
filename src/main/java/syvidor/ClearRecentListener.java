package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the clear-recent menu item; it acts on the dispatcher, not on the item.
 */
final class ClearRecentListener
  implements ActionListener
{

  // REFERENCES

  private ClearRecentMenuItem item;

  // CONSTRUCTION

  ClearRecentListener(ClearRecentMenuItem item)
  {
    this.item = item;
  }

// INTERFACE ActionListener

  public final void actionPerformed(ActionEvent e)
  // Clear the 'Recent Files' list
  {
    AppMain.INSTANCE.dispatcher.clear();
  }

}
