package syvidor;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class MoonFamilyTest {

    @Test
    void theMoonStaysTheEarthsChildAfterTheFamilyBuilding() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a document opens a table window");
        String table = Files.readString(Path.of("src/main/dist/Sample Simulations/English/Solar System/Solar System.txt"));
        Simulation[] result = new Simulation[1];
        SwingUtilities.invokeAndWait(() -> {
            try (BufferedReader reader = new BufferedReader(new StringReader(table))) {
                Document document = new Document();
                document.file = new File("Solar System.ast");
                Context context = new Context(document);
                new DataFileReader().readFile(reader, context);
                result[0] = document.bodySystem;
                context.firstFrame().dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Simulation simulation = result[0];
        simulation.setPaused(false);
        simulation.reset();
        assertSame(body(simulation, "Earth"), body(simulation, "Moon").getParent());
        assertSame(body(simulation, "Sun"), body(simulation, "Earth").getParent());
    }

    private static Body body(Simulation simulation, String name) {
        for (int i = simulation.families.size(); --i >= 0;) {
            if (name.equals(simulation.getFamily(i).star.name)) {
                return simulation.getFamily(i);
            }
        }
        throw new AssertionError(name);
    }
}
