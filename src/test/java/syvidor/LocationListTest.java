package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class LocationListTest {

    @Test
    void loadsTheFourLocationFiles() throws Exception {
        Preferences node = Preferences.userRoot().node("syvidor-location-list-test");
        try {
            LocationList list = new LocationList(node, new LocationList());
            int[] count = new int[7];
            for (int i = 0; i < list.size(); i++) count[list.get(i).type]++;
            assertEquals(11, count[6]);
            assertEquals(3, count[1]);
            assertEquals(8, count[2]);
            assertEquals(6, count[5]);
            // Names in the centers and geometric files are bundle keys; the others are plain names.
            assertNotNull(list.findByName("North pole"));
            Location paranal = list.findByName("Paranal Observatory");
            assertEquals(-(24 + 37 / 60.0 + 38 / 3600.0), Math.toDegrees(paranal.getLatitude()), 1e-9);
            assertEquals(-(70 + 24 / 60.0 + 15 / 3600.0), Math.toDegrees(paranal.getLongitude()), 1e-9);
            assertEquals(2635.0, paranal.getElevation());
        } finally {
            node.removeNode();
        }
    }
}
