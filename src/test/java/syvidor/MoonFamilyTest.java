/*
 * Loads simulation tables through the text-file reader on the Swing event thread and checks the
 * families that an unpause and reset build: the Moon under the Earth, the Earth under the Sun, and
 * three coincident equal bodies ending up as three families. A third test blanks the Sun's
 * luminosity field and expects zero. The read helper opens and disposes a document window, so
 * every test is skipped when headless.
 */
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

    private static final String SOLAR_SYSTEM = "src/main/dist/Sample Simulations/English/Solar System/Solar System.txt";

    @Test
    void theMoonStaysTheEarthsChildAfterTheFamilyBuilding() throws Exception {
        Simulation simulation = read(Files.readString(Path.of(SOLAR_SYSTEM)));
        simulation.setPaused(false);
        simulation.reset();
        assertSame(body(simulation, "Earth"), body(simulation, "Moon").getParent());
        assertSame(body(simulation, "Sun"), body(simulation, "Earth").getParent());
    }

    @Test
    void threeEqualBodiesAtOnePlaceGetTheirFamiliesBuilt() throws Exception {
        // Columns after the name: type, colour, luminosity 0, mass 1e20 kg, radius 1e5 m, position
        // (1e11, 2e10, 0) m and velocity (0, 3e4, 0) m/s, the same for all three rows, so the
        // bodies coincide exactly.
        String row = "\tObject\t255/255/255\t0\t1.0e20\t1.0e5\t1.0e11\t2.0e10\t0\t0\t3.0e4\t0\n";
        String table = "Three equal bodies at one place.\n"
            + "Date\t2460600.5\tJulian day\n"
            + "Ref No\tName\tType\tColor\tLuminosity\tMass\tRadius\tPosition X\tPosition Y\tPosition Z\tVelocity X\tVelocity Y\tVelocity Z\n"
            + "\t\t\t\twatt\tkilogram\tmeter\tmeter\tmeter\tmeter\tmeter per second\tmeter per second\tmeter per second\n"
            + "1\tA" + row + "2\tB" + row + "3\tC" + row;
        Simulation simulation = read(table);
        // Runs under a preemptive 30 second limit, so a reset that never finishes fails the test
        // instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            simulation.setPaused(false);
            simulation.reset();
        });
        assertEquals(3, simulation.families.size());
    }

    @Test
    void anEmptyValueFieldReadsAsZero() throws Exception {
        // Empties only the luminosity column of the Sun's row, which the type and colour text
        // locate.
        String table = Files.readString(Path.of(SOLAR_SYSTEM))
                .replace("\tStar\t255/243/234\t3.828e26\t", "\tStar\t255/243/234\t\t");
        assertEquals(0.0, body(read(table), "Sun").star.luminosity);
    }

    /** Reads a table into a new document, as File > Open reads a text file. */
    private static Simulation read(String table) throws Exception {
        // Skips the calling test on a headless machine, because the document opens a window that
        // is disposed below.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a document opens a table window");
        // A one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        Simulation[] result = new Simulation[1];
        // invokeAndWait blocks until reading finishes on the event thread, so result[0] is set
        // before it is returned.
        SwingUtilities.invokeAndWait(() -> {
            try (BufferedReader reader = new BufferedReader(new StringReader(table))) {
                Document document = new Document();
                document.file = new File("Table.ast");
                Context context = new Context(document);
                new DataFileReader().readFile(reader, context);
                result[0] = document.bodySystem;
                // Disposes the window the new document opened, keeping only its simulation.
                context.firstFrame().dispose();
            } catch (Exception e) {
                // Checked exceptions are wrapped because Runnable cannot throw them, and
                // invokeAndWait then reports them as an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        return result[0];
    }

    private static Body body(Simulation simulation, String name) {
        // Scans the families from last to first, returns the first whose star has the name, and
        // fails with that name when none match.
        for (int i = simulation.families.size(); --i >= 0;) {
            if (name.equals(simulation.getFamily(i).star.name)) {
                return simulation.getFamily(i);
            }
        }
        throw new AssertionError(name);
    }
}
