package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to date format button being pressed.
 */
final class DateFormatButtonListener implements ActionListener {

    /**
     * The general preferences panel holding the button.
     */
    private GeneralPreferencesPanel panel;

    /**
     * Required constructor which takes note of the
     * GeneralPreferencesPanel object instance.
     */
    DateFormatButtonListener(final GeneralPreferencesPanel p) {
        this.panel = p;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The date format panel is shown inside an option dialog.
        OptionDialog dialog = new OptionDialog
            (null,
             LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "DateFormat+Text"),
             this.panel.dateFormatPanel);
        dialog.setVisible(true);

        // After cancelling, the controls are reset from the stored pattern.
        if (!dialog.accepted) {
            this.panel.dateFormatPanel.loadFromPreferences();
        }
    }

}
