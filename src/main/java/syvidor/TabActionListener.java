/*
 * On an action, removes whichever ephemeris tab the panel reports as selected at the moment of the
 * event.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TabActionListener implements ActionListener {
    TabActionListener(EphemerisPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        panel.removeTab(panel.getSelectedTabIndex());
    }

    private EphemerisPanel panel;
}
