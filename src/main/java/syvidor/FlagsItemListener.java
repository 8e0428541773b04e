/*
 * On any item change, copies the state of all four display check boxes in the bottom bar into the
 * panel's flags, whichever box fired the event.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagsItemListener implements ItemListener {
    FlagsItemListener(EphemerisPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void itemStateChanged(ItemEvent e) {
        panel.setFlagB(panel.bottomBar.distanceCheckBox.isSelected());
        panel.setFlagC(panel.bottomBar.separationCheckBox.isSelected());
        panel.setFlagD(panel.bottomBar.elongationCheckBox.isSelected());
        panel.setFlagE(panel.bottomBar.angDiamCheckBox.isSelected());
    }

    private EphemerisPanel panel;
}
