/*
 * Shows or hides the EventPanel's detail controls to match the expand button's selected state
 * after each click.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleDetailListener
  implements ActionListener
{
  public final void actionPerformed(ActionEvent actionevent)
  {
    panel.setExpanded(panel.expandButton.isSelected());
  }

  private EventPanel panel;

  ToggleDetailListener(EventPanel eventpanel)
  {
    panel = eventpanel;
  }
}
