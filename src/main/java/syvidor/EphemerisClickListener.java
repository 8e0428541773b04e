/*
 * Keeps the generate button and the ephemeris options in step with the body selected in the
 * panel's table. On a primary-button double click it also opens an ephemeris tab for that body.
 */
package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class EphemerisClickListener extends MouseAdapter {
    EphemerisClickListener(EphemerisPanel panel, JButton b) {
        this.panel = panel;
        this.button = b;
    }

    @Override
	public final void mouseClicked(MouseEvent e) {
        Body program;

        program = panel.table.getSelectedBody();
        // With nothing selected, the button is disabled and the options are told no body is
        // chosen, so no later step touches a null body.
        if (program == null) {
            button.setEnabled(false);
            button.setToolTipText(null);
            panel.ephemerisOptions.selectBody(null);
            return;
        }

        button.setEnabled(true);

        CelestialBody body = program.star;
        String name = body.name;

        button.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?GenerateEphemeris", new Object[] { name }));

        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
            panel.addTab(body);
            panel.selectTab(panel.tabs.getTabCount() - 1);
        }
        
        panel.ephemerisOptions.selectBody(body);
    }

    private EphemerisPanel panel;
    private JButton button;
}
