/*
 * Reacts to a new event choice in an EventPanel: it swaps in the distance or angle input where one
 * applies, then enables just the controls that event kind uses.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EventComboListener
  implements ActionListener
{
  public final void actionPerformed(ActionEvent ev)
  {
    int selectedIndex = panel.eventCombo.getSelectedIndex();
    String selectedItem = EventPanel.eventNames[selectedIndex];
    if (panel.isDistanceEvent())
      panel.showDetailFor("Distance");
    else
    {
      int i = panel.eventCombo.getSelectedIndex();
      String s = EventPanel.eventNames[i];
      if (s == "MinAngle" || s == "MaxAngle")
        panel.showDetailFor("Angle");
    }
    // Cases follow eventNames order. For example, index 12 (MinAngle) enables second body,
    // seen-from and details, while 14 (Collision) enables only the second body.
    switch (selectedIndex)
    {
    case 0:
    case 1:
    case 2:
    case 3:
      panel.setFieldsEnabled(false, false, false);
      break;

    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
      panel.setFieldsEnabled(true, true, false);
      break;

    case 10:
    case 11:
      panel.setFieldsEnabled(true, false, true);
      break;

    case 12:
    case 13:
      panel.setFieldsEnabled(true, true, true);
      break;

    case 14:
      panel.setFieldsEnabled(true, false, false);
      break;

	default:
		throw new AssertionError();
    }
  }

  private EventPanel panel;

  EventComboListener(EventPanel eventpanel)
  {
    panel = eventpanel;
  }
}
