/*
 * When the glasses button is pressed, shows the preferences panel's colorSelector inside an
 * OptionDialog.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GlassesButtonListener implements ActionListener
{
    private ViewPreferencesPanel panel;


    GlassesButtonListener(ViewPreferencesPanel panel)
    {
        super();
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        OptionDialog dialog = new OptionDialog(null,
            LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "3DGlasses+Text"), panel.colorSelector);
        dialog.setVisible(true);
        // If the dialog was not accepted, the selector is reset from the stored settings,
        // discarding the pair picked in the dialog.
        if (!dialog.accepted)
            panel.colorSelector.selectFromSettings();
    }
}
