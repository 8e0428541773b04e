/*
 * Edits the saved location list and the document settings through a dialog that works on a copy of
 * the settings, and writes back only on accept.
 */
package syvidor;

public class EditLocationsAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        Formatter settings, settings2;
        // settings2 is a working copy built from the document's settings, so a cancelled dialog
        // leaves the originals as they were; copyFrom below writes the edits back.
        settings2 = new Formatter(settings = context.document.settings);
        String title = TextUtil2
                .stripTrailingDots(LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Control/Control", "Tools+EditLocations+Text"));
        String helpFile = "SyviDor-Help/Menus/Tools/EditLocations.html";
        LocationPanel content = new LocationPanel(Preferences2.getLocationList(), settings2);
        OptionDialog dialog;
        (dialog = new OptionDialog(null, title, content, helpFile)).setVisible(true);
        if (dialog.accepted) {
            // The catalog is sorted before it is stored, and the home location is replaced only
            // when the home box is checked.
            content.catalog.sort();
            Preferences2.setLocationList(content.catalog);
            settings.copyFrom(settings2);
            if (content.homeCheckBox.isSelected()) {
                Location home = (Location) content.objectCombo.getSelectedItem();
                Preferences2.setHomeLocation(home);
            }
        }
    }

}
