/*
 * On an action, opens an ephemeris tab for the star of the body selected in the panel's table,
 * then selects the panel's last tab.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewTabListener implements ActionListener {
    NewTabListener(EphemerisPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        Body program = panel.table.getSelectedBody();
        panel.addTab(program.star);
        panel.selectTab(panel.tabs.getTabCount() - 1);
    }

    private EphemerisPanel panel;
}
