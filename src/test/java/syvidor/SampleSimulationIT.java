/*
 * Opens the Solar System sample and its Home Location viewpoint through Context, each on the Swing
 * event thread, and checks the loaded families, a menu item's enabled state and the view's
 * selection kind. A second test reads the tab table beside the sample into a fresh Document with
 * DataFileReader and compares its time and five bodies' positions with those of the saved
 * document.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Solar System sample that ships in the program's folder, as File > Open reads it.
 */
class SampleSimulationIT {

    private static final File FOLDER = new File("src/main/dist/Sample Simulations/English/Solar System");

    @Test
    void theSampleOpensAsASolarSystemDocumentWithImportObjectsEnabled() throws Exception {
        // Swing objects are built on the event thread; checked exceptions are wrapped because the
        // Runnable cannot throw them, and invokeAndWait hands any failure back to the test thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                Context document = new Context(new File(FOLDER, "Solar System.ast"));
                Simulation simulation = document.project.bodySystem;
                assertEquals(11, simulation.families.size());
                assertNotNull(simulation.getFamilyById(10));
                assertNotNull(simulation.getFamilyById(399));
                // The enabled state is read only after the simulation has fired this event.
                simulation.fireEvent(4);
                assertTrue(MenuTestSupport.item(document.frames.get(0), "Edit", "Edit+ImportObjects").isEnabled());
                document.closeDocument();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void theTableBesideTheSampleMakesTheSameSystem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(FOLDER, "Solar System.txt")))) {
                Context saved = new Context(new File(FOLDER, "Solar System.ast"));
                // The imported document starts empty and takes a file name before a Context is
                // built around it; the reader then fills it from the table.
                Document document = new Document();
                document.file = new File("Solar System.ast");
                Context imported = new Context(document);
                new DataFileReader().readFile(reader, imported);
                // Times must match exactly, not within a tolerance.
                assertEquals(saved.project.bodySystem.getTime(), document.bodySystem.getTime());
                for (int id : new int[] {10, 399, 301, 599, 999}) {
                    CelestialBody a = saved.project.bodySystem.getFamilyById(id).star;
                    CelestialBody b = document.bodySystem.getFamilyById(id).star;
                    // Each pair of positions may differ by at most 1.0; the body's name labels any
                    // failure.
                    assertEquals(0.0, a.getPosition().distanceTo(b.getPosition()), 1.0, a.name);
                }
                saved.closeDocument();
                imported.closeDocument();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void theHomeLocationViewpointOpensWithAViewFromHome() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                Context document = new Context(new File(FOLDER, "Viewpoints/Home Location.ast"));
                // findFrame yields null when no graph frame exists, so the check comes before the
                // cast below.
                AppFrame view = document.findFrame(AppFrame.GRAPH_FRAME);
                assertNotNull(view);
                // View > View From... > Home: the viewpoint is the home location.
                assertEquals(8, ((ViewPanel) view.content).viewState.selectionSpec.kind);
                document.closeDocument();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
