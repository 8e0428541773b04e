package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * UI panel for selecting or creating a named location entry.
 * Wraps a dropdown of configured locations with a button to define new ones via dialog.
 */
public final class LocationPanel3 extends JPanel {

    FilteredComboBox combo;
    /**
     * Selected location component
     */
    Location selected;
    private JButton newButton;
    /**
     * Shared editor for creating new locations
     */
    static ElementEditorPanel2 defaultSet;

    /**
     * Builds the combo box and the button that creates new locations.
     **/
    public LocationPanel3(LocationList startList, Formatter starList) {

        //instantiates the selector with the provided options
        this.combo = new FilteredComboBox(startList, starList);
        this.combo.addActionListener(
                new LocationSelectionListener2(this));

        //grabs the initial selection
        this.selected = (Location) this.combo.getSelectedItem();

        //fixes the combo width, keeping its preferred height
        this.combo.setPreferredSize(
                new Dimension(160, this.combo.getPreferredSize().height));

        //prepares a button to create locations
        this.newButton =
                new JButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "New", new Object[0]) + "...");

        // installs the listener that opens the new location dialog
        this.newButton.addActionListener(
                new NewLocationListener(this));

        //creates the shared editor the first time a panel is built
        if (defaultSet == null) {

            //creates an unnamed default location for the creation dialog to edit
            Location unnamedLocation = new Location(399, "", "", LabelResources.getLabel("Resources/Bundles/Label/Label", "Unnamed", new Object[0]));

            //the editor works on its own copy of the unit settings
            Formatter configCopy = new Formatter(starList);

            // The editor is static and created once, so every panel shares it and its first
            // settings copy.
            defaultSet = new ElementEditorPanel2(unnamedLocation, configCopy);
        }

        //places the combo in the center and the button to its right
        this.setLayout(
                new BorderLayout());

        this.add(this.combo,
                "Center");

        this.add(
                this.newButton, "East");
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @return the fully-qualified class name for debugging and diagnostics.
     */
    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * @return true when the wrapped combo box is enabled.
     */
    @Override
    public final boolean isEnabled() {
        return this.combo.isEnabled();
    }

    /**
     * @param enabled whether both the combo box and the button should accept user input.
     */
    @Override
    public final void setEnabled(boolean enabled) {

        this.combo.setEnabled(enabled);

        this.newButton.setEnabled(enabled);
    }
}
