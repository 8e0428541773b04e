package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleItemListener implements ItemListener {
// Listens to buttons that can be toggled on and off.

    private ToggleItemGroup group;

    ToggleItemListener(ToggleItemGroup group) {
        super();
        this.group = group;
    }

    public final void itemStateChanged(ItemEvent e) {
        Object item = e.getItem();
        // Deselect events arrive too, so the item is told about both on and off.
        boolean turnedOn = e.getStateChange() == ItemEvent.SELECTED;
        ToggleItem tool;
        // The control is matched by identity against each entry's menu item or button; an unknown
        // control is ignored.
        for (int i = this.group.entries.size(); --i >= 0;) {
            tool = (ToggleItem) this.group.entries.get(i);
            if ((item == tool.getMenuItem()) ||
                    (item == tool.getButton())
            ) {
                // Update the item that owns the toggled control.
                tool.setSelected(turnedOn);
                // A control belongs to only one item, so the search stops at the first match.
                break;
            }
        }

    }
}
