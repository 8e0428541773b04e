/*
 * Builds the Solar System document from its tab table, puts the satellites.txt element sets on the
 * system clipboard, pastes them into a SatellitePanel and imports those whose names begin with
 * "ISS". The test thread then polls the simulation until the import has settled, and checks that
 * the ISS body's parent is the Earth and its semi-major axis. user.home points at a temporary
 * folder during the run and is put back in the finally block, together with the timer that closes
 * the messages.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ISS of the CelesTrak stand-in, imported into the Solar System sample, stays the Earth's child
 * with its published orbit once the import is back at the document's date.
 */
class SatelliteImportFamilyTest
{
    @TempDir
    Path home;

    @Test
    void theImportedIssStaysTheEarthsChild() throws Exception
    {
        // Without a display the assumption marks the test as skipped, not failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "pasting needs a clipboard and a display");
        String table = Files.readString(Path.of("src/main/dist/Sample Simulations/English/Solar System/Solar System.txt"));
        String text = Files.readString(Path.of("stubs", "catalogs", "celestrak", "satellites.txt"));
        // The result is unused; the call loads the preferences while user.home still names the
        // real home.
        Preferences2.isSortDesignationsByTime();
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        // The paste and the import end with messages; the timer closes them.
        Timer closer = ErrorDialogCloser.start();
        try
        {
            // A one-element array lets the lambda hand the context out, since a captured local
            // must be effectively final.
            Context[] context = new Context[1];
            SwingUtilities.invokeAndWait(() -> {
                try (BufferedReader reader = new BufferedReader(new StringReader(table))) {
                    Document document = new Document();
                    document.file = new File("Solar System.ast");
                    context[0] = new Context(document);
                    new DataFileReader().readFile(reader, context[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
                // The panel reads the clipboard text and lists the parsed objects in its store.
                SatellitePanel panel = new SatellitePanel(Panel.celestrakSatellites);
                panel.pasteFromClipboard();
                List<ImportedObject> iss = new ArrayList<>();
                for (Object o : panel.getObjectStore())
                    if (((ImportedObject) o).getName().startsWith("ISS"))
                        iss.add((ImportedObject) o);
                // The polling loop below waits for the effects of this import on the simulation.
                new ObjectImporter(context[0]).importObjects(Centre.CELESTRAK, iss);
            });
            Simulation simulation = context[0].project.bodySystem;
            // The loop waits for time to return to this value; with 600 tries of 100 ms the wait
            // lasts at most about 60 seconds.
            double start = simulation.time;
            for (int i = 0; i < 600 && (simulation.locked || body(simulation, "ISS (ZARYA)") == null
                    || simulation.time != start); i++)
                Thread.sleep(100);

            Body iss = body(simulation, "ISS (ZARYA)");
            assertSame(body(simulation, "Earth"), iss.getParent());
            // About 6795 km, allowing 20 km either way.
            assertEquals(6.795e6, iss.orbit.semiMajorAxis, 0.02e6);
        }
        finally
        {
            closer.stop();
            System.setProperty("user.home", userHome);
        }
    }

    /**
     * Scans the families from last to first and returns the first whose star carries the name, or
     * null; with duplicate names the highest index wins.
     */
    private static Body body(Simulation simulation, String name)
    {
        for (int i = simulation.families.size(); --i >= 0;)
            if (name.equals(simulation.getFamily(i).star.name))
                return simulation.getFamily(i);
        return null;
    }
}
