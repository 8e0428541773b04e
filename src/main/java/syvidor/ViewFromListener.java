/*
 * Lets the user pick the observing location for an ephemeris panel in a dialog that edits a copy
 * of the settings. If the dialog is accepted, the location list and settings are saved, and the
 * chosen place may become the home location. When no ephemerides exist or the reference number is
 * unchanged, the panel simply switches location. Otherwise a copy of the frame recomputes every
 * open ephemeris for the new place and leaves the original frame as it is.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ViewFromListener implements ActionListener {
    ViewFromListener(EphemerisPanel panel, Formatter settings) {
        this.panel = panel;
        this.settings = settings;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]);
        
        // Edits go to this copy, so cancelling the dialog leaves the panel's settings untouched;
        // they are copied back only on acceptance.
        Formatter tmpSettings = new Formatter(settings);
        
        String helpFile = "SyviDor-Help/Menus/Tools/EditLocations.html";
        LocationPanel contents = new LocationPanel(Preferences2.getLocationList(), tmpSettings);
        Location currentLocation = panel.timeRangePanel.ephemeris;
        contents.objectCombo.setSelectedItem(currentLocation);
        OptionDialog dlg = new OptionDialog(UiUtils.getParentFrame((Component) panel), title, contents, helpFile);

        dlg.setVisible(true);
        if (!dlg.accepted) {
            return;
        }

        Location chosenLocation = contents.getSelected();

        Preferences2.setLocationList(contents.catalog);
        settings.copyFrom(tmpSettings);
        if (contents.homeCheckBox.isSelected()) {
            Preferences2.setHomeLocation(chosenLocation);
        }

        // If no ephemerides have been generated or the selected location hasn't
        // changed, just set the new location.
        if (panel.tabTables.size() == 0 || panel.timeRangePanel.ephemeris.refNo == chosenLocation.refNo) {
            panel.setSettings(chosenLocation);
            return;
        }

        ArrayList celestial = new ArrayList();

        // Collects the body selected in each tab's table, in tab order, before the frame is
        // copied.
        for (int i = 0; i < panel.tabTables.size(); ++i) {
            celestial.add(((RecordTable) panel.tabTables.get(i)).getSelectedBody());
        }

        int tabIndex = panel.getSelectedTabIndex();

        // Otherwise, calculate the corresponding ephemerides for the new location
        // in a new frame.
        AppFrame thisFrame = (AppFrame) UiUtils.getParentFrame((Component) panel.viewFromButton);

        AppFrame thatFrame = thisFrame.copyFrame();
        // The copy's name gets a trailing asterisk, so a frame named Sky becomes Sky*.
        thatFrame.setName(thatFrame.getName() + "*");
        thisFrame.document.addFrame(thatFrame);

        EphemerisPanel thatPanel = (EphemerisPanel) thatFrame.content;

        // Clear the current ephemerides in the duplicate frame.
        thatPanel.removeAllTabs();

        thatPanel.setSettings(chosenLocation);

        // Calculate new ephemerides for the selected celestial objects.
        for (int i = 0; i < celestial.size(); ++i) {
            thatPanel.addTab((CelestialBody)celestial.get(i));
        }

        // Re-selects the same tab position the user was on in the original frame.
        thatPanel.selectTab(tabIndex);
    }

    private Formatter settings;
    private EphemerisPanel panel;
}
