/*
 * Loads the sample Solar System table into a document on the Swing event thread, opens an object
 * editor panel with a New York viewpoint and selects Mars. The ecliptic longitude must be a number
 * while Mars is present and NaN once removeFamilies takes Mars out, so the panel has to react to
 * that removal.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The object window's sky coordinates, seen from a place on the Earth, follow the selected body and
 * are cleared when that body leaves the simulation.
 */
class ObjectPanelOrbitDisplayTest {

    @Test
    void theCoordinatesOfARemovedBodyAreCleared() throws Exception {
        // Skipped when headless, because building the Context opens a window.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a document opens a table window");
        String table = Files.readString(Path.of("src/main/dist/Sample Simulations/English/Solar System/Solar System.txt"));
        // All Swing work runs inside invokeAndWait, which rethrows anything thrown inside,
        // assertion errors included, as an InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            try (BufferedReader reader = new BufferedReader(new StringReader(table))) {
                Document document = new Document();
                document.file = new File("Solar System.ast");
                Context context = new Context(document);
                new DataFileReader().readFile(reader, context);
                Simulation simulation = document.bodySystem;
                ObjectEditorPanel panel = new ObjectEditorPanel(document, context.settings);
                panel.setViewpoint(new Location("United States", "", "New York"));
                Body mars = simulation.getFamilyByName("Mars");
                // The row is chosen by the star's number, not by its list position.
                panel.selectRow(mars.star.number);
                // A finite longitude here shows that the coordinates were computed for the
                // selection before the removal.
                assertFalse(Double.isNaN(panel.orbitDisplay.eclipticPanel.coordinates.longitude));

                simulation.removeFamilies(List.of(mars));

                assertTrue(Double.isNaN(panel.orbitDisplay.eclipticPanel.coordinates.longitude));
                context.firstFrame().dispose();
            } catch (Exception e) {
                // Checked exceptions from reading are rethrown unchecked, because the Runnable
                // cannot declare them.
                throw new RuntimeException(e);
            }
        });
    }
}
