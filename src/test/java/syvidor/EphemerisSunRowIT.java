package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * An ephemeris row of the Solar System sample shows the body where the sky has it on the sample's
 * date (2024 October 17.0 UT, New York).
 */
class EphemerisSunRowIT {

    @Test
    void theSunsRowFromNewYorkHasItsRealPlaceInTheSky() throws Exception {
        // The document and its table are built on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                Context document = new Context(new File("src/main/dist/Sample Simulations/English/Solar System/Solar System.ast"));
                Simulation simulation = document.project.bodySystem;
                // Latitude and longitude in radians, west negative.
                Location newYork = new Location(2, "United States", "", "New York",
                    Math.toRadians(40.71278), Math.toRadians(-74.00583), 25.0);
                RecordTable table = new RecordTable(simulation, document.settings, newYork);
                // Family 10 is the Sun.
                table.selectBody(simulation.getFamilyById(10).star);
                EphemerisTableModel model = (EphemerisTableModel) table.model;
                // Right ascension and declination of date, azimuth from north through east, altitude.
                assertEquals(13 + 29 / 60.0, Math.toDegrees(value(model, 1)) / 15, 1.5 / 60, "right ascension (h)");
                assertEquals(-9.35, Math.toDegrees(value(model, 2)), 0.1, "declination");
                assertEquals(275.7, Math.toDegrees(value(model, 5)), 0.5, "azimuth");
                assertEquals(-20.9, Math.toDegrees(value(model, 6)), 0.5, "altitude");
                // The distance in metres over one astronomical unit.
                assertEquals(0.9966, value(model, 9) / 1.495978707e11, 0.001, "distance (AU)");
                document.closeDocument();
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions; invokeAndWait passes this one on
                // wrapped.
                throw new RuntimeException(e);
            }
        });
    }

    private static double value(EphemerisTableModel model, int column) {
        // Reads row 0, the selected body's row, whose cells hold NumericValue.
        return ((NumericValue) model.getValueAt(0, column)).value;
    }
}
