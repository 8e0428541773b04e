package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The element sets of the CelesTrak stand-in, pasted into the Earth Satellites table of Import
 * Objects the way a user pastes them, fill the table and its cache file.
 */
class SatellitePasteStandInTest
{
    @TempDir
    Path home;

    @Test
    void pastedElementSetsFillTheTableAndTheCache() throws Exception
    {
        // Pasting needs the system clipboard and a window, so the test is skipped rather than
        // failed on a machine without a display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "pasting needs a clipboard and a display");
        String text = Files.readString(Paths.get("stubs", "catalogs", "celestrak", "satellites.txt"));
        List<String> expected = List.of("ISS (ZARYA)", "HST", "NOAA 19", "GOES 16", "GPS BIIR-2  (PRN 13)");

        // The preferences are loaded first, so that only the cache folder moves to the test's home.
        Preferences2.isSortDesignationsByTime();
        // Kept so the finally block can put the user's home back.
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        // The paste ends with a message of how many objects were added; the timer closes it.
        Timer closer = ErrorDialogCloser.start();
        try
        {
            SatellitePanel[] panel = new SatellitePanel[1];
            // The clipboard, the panel and the paste all run on the event thread; invokeAndWait
            // returns only after the paste, so the checks below see the filled table.
            SwingUtilities.invokeAndWait(() -> {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
                panel[0] = new SatellitePanel(Panel.celestrakSatellites);
                panel[0].pasteFromClipboard();
            });

            assertEquals(expected, names(panel[0].getObjectStore()));
            assertEquals(expected.size(), panel[0].table.getRowCount());

            // Read back from the cache file into a fresh list, so what was written is checked and
            // not the panel's memory.
            OrbitList cached = new OrbitList(Satellite.class);
            cached.readFile(Panel.celestrakSatellites.getCacheFile());
            assertEquals(expected, names(cached));
            Satellite iss = (Satellite) cached.getOrbit(0);
            assertEquals(25544, iss.satelliteNumber);
            // The inclination is kept in radians: 51.6395 degrees is about 0.90128.
            assertEquals(51.6395 * Math.PI / 180.0, iss.inclination, 1e-12);
        }
        finally
        {
            // Both are undone even when an assertion fails.
            closer.stop();
            System.setProperty("user.home", userHome);
        }
    }

    /**
     * Names in list order, so comparing with a List also checks the order.
     */
    private static List<String> names(OrbitList list)
    {
        List<String> names = new ArrayList<>();
        for (Object o : list)
            names.add(((ImportedObject) o).getName());
        return names;
    }
}
