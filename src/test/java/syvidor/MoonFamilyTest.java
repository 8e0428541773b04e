package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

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

    @Test
    void threeEqualBodiesAtOnePlaceGetTheirFamiliesBuilt() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a document opens a table window");
        String row = "\tObject\t255/255/255\t0\t1.0e20\t1.0e5\t1.0e11\t2.0e10\t0\t0\t3.0e4\t0\n";
        String table = "Three equal bodies at one place.\n"
            + "Date\t2460600.5\tJulian day\n"
            + "Ref No\tName\tType\tColor\tLuminosity\tMass\tRadius\tPosition X\tPosition Y\tPosition Z\tVelocity X\tVelocity Y\tVelocity Z\n"
            + "\t\t\t\twatt\tkilogram\tmeter\tmeter\tmeter\tmeter\tmeter per second\tmeter per second\tmeter per second\n"
            + "1\tA" + row + "2\tB" + row + "3\tC" + row;
        Simulation simulation = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            Simulation[] result = new Simulation[1];
            SwingUtilities.invokeAndWait(() -> {
                try (BufferedReader reader = new BufferedReader(new StringReader(table))) {
                    Document document = new Document();
                    document.file = new File("Three.ast");
                    Context context = new Context(document);
                    new DataFileReader().readFile(reader, context);
                    result[0] = document.bodySystem;
                    context.firstFrame().dispose();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            result[0].setPaused(false);
            result[0].reset();
            return result[0];
        });
        assertEquals(3, simulation.families.size());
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
