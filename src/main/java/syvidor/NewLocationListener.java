package syvidor;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the button that creates new locations, showing a dialog to collect their details.
 */
final class NewLocationListener implements ActionListener {

    /**
     * Installs a listener for the button that begins creating a new location.
     */
    NewLocationListener(LocationPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        //clears the "add to list" option before showing the editor
        LocationPanel3.defaultSet.addToList.setSelected(false);

        Platform.sleepShort();

        //creates the dialog for the shared location editor
        String title =
                LabelResources.getLabel("Resources/Bundles/Label/Label", "NewLocation", new Object[0]);

        OptionDialog dialog = new OptionDialog(null, title, LocationPanel3.defaultSet,
                "SyviDor-Help/Menus/View/ViewFrom.html");

        //shows the location editor
        dialog.setVisible(
                true);

        //takes the edited location when the user accepts the dialog
        if (dialog.accepted) {

            this.panel.selected = LocationPanel3.defaultSet.readLocation();

            //adds the location to the stored list when requested
            if (LocationPanel3.defaultSet.addToList.isSelected()) {

                // existing collection
                LocationList locations;
                locations = Preferences2.getLocationList();
                Location location = this.panel.selected;

                //skips locations that are already in the list
                if (!locations.locations.contains(location)) {

                    //stores a copy of the location
                    locations.add(new Location(this.panel.selected));

                    locations.sort();

                    Preferences2.setLocationList(locations);
                }
            }

            //refreshes the dialog that contains the panel
            Dialog parent = UiUtils.getParentDialog(this.panel);

            if (parent instanceof OptionDialog) {

                ((OptionDialog) parent).refresh();
            }
        }
    }

    /**
     * Panel whose selection is updated
     */
    private LocationPanel3 panel;
}
