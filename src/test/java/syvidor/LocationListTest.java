/*
 * Builds a LocationList from a throwaway preferences node and a fresh default list, then checks
 * the loaded entries by type counts, by name lookup and against the default home location of every
 * ISO country. Each test removes its preferences node in a finally block, and the second one also
 * restores the default locale it changes.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class LocationListTest {

    @Test
    void loadsTheFourLocationFiles() throws Exception {
        Preferences node = Preferences.userRoot().node("syvidor-location-list-test");
        try {
            LocationList list = new LocationList(node, new LocationList());
            // Indexed by each location's type field, so any type outside 0 to 6 throws here.
            int[] count = new int[7];
            for (int i = 0; i < list.size(); i++) count[list.get(i).type]++;
            assertEquals(11, count[6]);
            assertEquals(3, count[1]);
            assertEquals(65, count[2]);
            assertEquals(6, count[5]);
            // Names in the centers and geometric files are bundle keys; the others are plain names.
            assertNotNull(list.findByName("North pole"));
            Location paranal = list.findByName("Paranal Observatory");
            // Paranal's 24°37'38" south and 70°24'15" west become negative decimal degrees, and
            // getLatitude returns radians, hence the toDegrees.
            assertEquals(-(24 + 37 / 60.0 + 38 / 3600.0), Math.toDegrees(paranal.getLatitude()), 1e-9);
            assertEquals(-(70 + 24 / 60.0 + 15 / 3600.0), Math.toDegrees(paranal.getLongitude()), 1e-9);
            assertEquals(2635.0, paranal.getElevation());
        } finally {
            node.removeNode();
        }
    }

    @Test
    void holdsTheDefaultHomeOfEachCountry() throws Exception {
        Locale locale = Locale.getDefault();
        Preferences node = Preferences.userRoot().node("syvidor-location-list-test");
        try {
            LocationList list = new LocationList(node, new LocationList());
            for (String country : Locale.getISOCountries()) {
                // Each country is tried in turn as the country of the default locale, with English
                // as the language.
                Locale.setDefault(new Locale("en", country));
                Location home = LocationLookup.findDefaultLocation();
                boolean found = false;
                // Membership goes through Location.equals, so the home must equal a stored entry,
                // not only share its name.
                for (int i = 0; i < list.size(); i++) found |= list.get(i).equals(home);
                assertTrue(found, home.country + " " + home.name);
            }
        } finally {
            // Restores the locale that the loop changed, so later tests run under the original
            // default.
            Locale.setDefault(locale);
            node.removeNode();
        }
    }
}
