package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel to allow the user to choose between the online help and the help installed with the
 * program.
 */
public final class OnlineOfflinePanel extends JPanel
    implements PreferencesHelp {

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Online help button.
     */
    public JRadioButton onlineBox;

    /**
     * Offline help button.
     */
    public JRadioButton offlineBox;

    /**
     * Creates an OnlineOfflinePanel object.
     */
    public OnlineOfflinePanel() {
        // One column, so the buttons are stacked one per row.
        super(new GridLayout(0, 1, 10, 10));

        this.onlineBox = new JRadioButton
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "HelpOnline+Text"));
        this.offlineBox = new JRadioButton
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "HelpOffline+Text"));

        // The group makes the buttons exclusive: selecting one clears the other.
        ButtonGroup group = new ButtonGroup();
        group.add(this.onlineBox);
        group.add(this.offlineBox);

        this.add(this.onlineBox);
        this.add(this.offlineBox);
    }

    /**
     * Selects the offline button if <var>offline</var> is true, the online button otherwise.
     */
    public final void selectOffline(final boolean offline) {
        // Neither button is selected until this method is called.
        if (offline) {
            this.offlineBox.setSelected(true);
        } else {
            this.onlineBox.setSelected(true);
        }
    }

}
