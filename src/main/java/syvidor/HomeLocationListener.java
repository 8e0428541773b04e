package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to home location button being pressed.
 */
final class HomeLocationListener implements ActionListener {

    /**
     * The general preferences panel holding the button.
     */
    private GeneralPreferencesPanel panel;

    /**
     * Required constructor which takes note of the
     * GeneralPreferencesPanel object instance.
     */
    HomeLocationListener(final GeneralPreferencesPanel p) {
        this.panel = p;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Shows the location panel in a modal dialog, with no owner frame.
        OptionDialog dialog = new OptionDialog
            (null,
             LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "HomeLocation+Text"),
             this.panel.homeLocationPanel);
        dialog.setVisible(true);

        // After cancelling, the panel is reloaded from the stored home location, so it shows the
        // value the preferences now hold.
        if (!dialog.accepted) {
            this.panel.homeLocationPanel.setLocation
                (Preferences2.getHomeLocation());
        }
    }

}
