/*
 * On an action, casts the panel's selected table to a record table and asks it to rebuild its cell
 * renderers.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InvokeSelectedListener implements ActionListener {
    InvokeSelectedListener(EphemerisPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        ((RecordTable) panel.getSelectedTable()).initRenderers();
    }

    private EphemerisPanel panel;
}
