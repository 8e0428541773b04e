package syvidor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel to allow the user to choose the home location from the list of
 * known locations.
 */
public final class LocationPanel2 extends JPanel
    implements ActionListener, PreferencesHelp {

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * The chosen location.
     */
    public Location location;

    /**
     * The combo box of the known locations.
     */
    private FilteredComboBox combo;

    /**
     * Creates a LocationPanel2 object.
     */
    public LocationPanel2() {
        super(new BorderLayout(10, 10));

        this.combo = new FilteredComboBox
            (Preferences2.getLocationList(), UnitSuiteSettings.copyUnitSuite());
        // Read before the listener is added, so location holds the initial selection.
        this.location = (Location) this.combo.getSelectedItem();
        this.combo.addActionListener(this);

        JLabel label = new JLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "HomeLocation+Text"));
        label.setLabelFor(this.combo);

        this.add(label, BorderLayout.WEST);
        this.add(this.combo, BorderLayout.CENTER);
    }

    /**
     * Shows <var>location</var> in the combo box, adding it when it is not
     * one of the known locations.
     */
    public final void setLocation(final Location location) {
        this.location = location;
        for (int i = 0; i < this.combo.getItemCount(); ++i) {
            // location must not be null; equals is called on it.
            if (location.equals(this.combo.getItemAt(i))) {
                this.combo.setSelectedIndex(i);
                return;
            }
        }
        // An unknown location is added, so a later call with an equal one selects it instead of
        // adding it again.
        this.combo.addItem(location);
        this.combo.setSelectedItem(location);
    }

    /**
     * Keeps the chosen location in step with the combo box.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Every selection in the combo box updates location.
        this.location = (Location) this.combo.getSelectedItem();
    }

}
