package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to units button being pressed.
 */
final class UnitsButtonListener implements ActionListener {

    /**
     * The general preferences panel holding the button.
     */
    private GeneralPreferencesPanel panel;

    /**
     * Required constructor which takes note of the
     * GeneralPreferencesPanel object instance.
     */
    UnitsButtonListener(final GeneralPreferencesPanel p) {
        this.panel = p;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The units panel is shown inside an option dialog.
        OptionDialog dialog = new OptionDialog
            (null, LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "Units+Text"), this.panel.unitsPanel);
        dialog.setVisible(true);

        // After cancelling, the panel receives a fresh copy of the stored unit suite and not the
        // shared one.
        if (!dialog.accepted) {
            this.panel.unitsPanel.setUnits(UnitSuiteSettings.copyUnitSuite());
        }
    }

}
