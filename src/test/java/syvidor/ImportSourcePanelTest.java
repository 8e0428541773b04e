package syvidor;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The source list of Import Objects. */
class ImportSourcePanelTest {

    @Test
    void aStoredSourceBeyondTheListImportsFromTheLastSource() throws Exception {
        SavedPreferences preferences = new SavedPreferences();
        // The user's own index is kept so that finally can put it back.
        int stored = Preferences2.getSmallBodyIndex();
        try {
            // An index stored by a version that listed more sources.
            Preferences2.setSmallBodyIndex(20);
            Panel panel = new Panel();

            assertSame(Panel.getSatelliteSettings(Centre.CELESTRAK).get(0), panel.getSettings());
        } finally {
            Preferences2.setSmallBodyIndex(stored);
            preferences.restore();
        }
    }
}
