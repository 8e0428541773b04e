package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * The location dialog lists the locations of the chosen object, and shows an empty choice without
 * failing when no location is selected.
 */
class LocationPanelFilterTest {

    @Test
    void locationsFollowTheChosenObject() {
        LocationList catalog = new LocationList();
        catalog.locations.add(new Location(399, "France", "", "Paris"));
        catalog.locations.add(new Location(301, "", "", "Crater"));
        LocationPanel panel = new LocationPanel(catalog, UnitSuiteSettings.copyUnitSuite());

        int object = (Integer) panel.typeCombo.getSelectedItem();
        assertTrue(panel.objectCombo.getItemCount() > 0);
        for (int i = 0; i < panel.objectCombo.getItemCount(); i++) {
            assertEquals(object, ((Location) panel.objectCombo.getItemAt(i)).refNo);
        }

        panel.objectCombo.setSelectedItem(null);
        JLabel shown = (JLabel) panel.objectCombo.getRenderer().getListCellRendererComponent(new JList(), null, -1, false, false);
        assertEquals("", shown.getText());

        // A body with no saved locations opens the dialog on an empty list.
        assertEquals(0, new LocationPanel(new LocationList(), UnitSuiteSettings.copyUnitSuite()).objectCombo.getItemCount());
    }
}
