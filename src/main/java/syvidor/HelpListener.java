package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to help button being pressed.
 */
final class HelpListener implements ActionListener {

    /**
     * The general preferences panel holding the button.
     */
    private GeneralPreferencesPanel panel;

    /**
     * Required constructor which takes note of the
     * GeneralPreferencesPanel object instance.
     */
    HelpListener(final GeneralPreferencesPanel p) {
        this.panel = p;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Shows the online/offline panel in a modal dialog, with no owner frame.
        OptionDialog dialog = new OptionDialog
            (null,
             LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "Help+Text"),
             this.panel.helpPanel);
        // The dialog is modal, so setVisible returns only once it has closed, and accepted is
        // settled by then.
        dialog.setVisible(true);

        // After cancelling, the buttons are reset from the stored choice.
        if (!dialog.accepted) {
            // The dialog shows the panel's own helpPanel, so edits made before a cancel stay in
            // its buttons unless they are reset from the preference.
            this.panel.helpPanel.selectOffline
                (Preferences2.isHelpOffline());
        }
    }

}
