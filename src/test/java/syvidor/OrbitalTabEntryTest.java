/*
 * Builds a one-star simulation with a child body placed from orbital elements, then edits that
 * body through the element editor's fields. The first test types a hyperbolic eccentricity, a
 * periapsis distance and an inclination, and checks the resulting orbit and position. The second
 * checks that a non-numeric true anomaly is refused. The type helper asserts that each field's
 * verifier accepts the typed value.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OrbitalTabEntryTest {

    @Test
    void elementsTypedOnTheOrbitalTabPlaceTheNewObjectOnThatOrbit() {
        Simulation simulation = new Simulation();
        Body sun = new Body();
        sun.star.setMass(1.989e30);
        simulation.addFamily(sun);
        Body comet = new Body();
        comet.star.setMass(1.0e12);
        comet.setSemiMajorAxis(1.5e11);
        comet.setEccentricity(0.0);
        comet.setInclination(0.0);
        comet.setAscendingNode(0.0);
        comet.setArgumentOfPeriapsis(0.0);
        comet.setMeanAnomaly(0.0);
        sun.insertChild(1, comet);
        comet.resetFromOrbit();

        ElementEditorPanel panel = new ElementEditorPanel(simulation, comet, new Formatter());
        panel.periodGroup.selector.setSelectedIndex(1);
        type(panel.eccentricityField, "1.5");
        type(panel.periDistField, "1e11");
        type(panel.inclinationField, "10");

        assertEquals(Math.toRadians(10), comet.orbit.inclination, 1e-12);
        // For e = 1.5 and periapsis q = 1e11 m, the size of a is q / (e - 1) = 1e11 / 0.5 = 2e11
        // m.
        assertEquals(2.0e11, comet.orbit.semiMajorAxis, 1.0);
        // The distance to the Sun must equal the typed periapsis distance of 1e11 m, within one
        // metre.
        assertEquals(1.0e11, comet.star.getPosition().distanceTo(sun.star.getPosition()), 1.0);
        // A finite velocity component shows that the hyperbolic state was computed without NaN or
        // infinity.
        assertTrue(Double.isFinite(comet.star.getVelocity().getY()));
    }

    @Test
    void aTrueAnomalyThatIsNoNumberIsRefusedOnAClosedOrbit() {
        Simulation simulation = new Simulation();
        Body sun = new Body();
        sun.star.setMass(1.989e30);
        simulation.addFamily(sun);
        Body planet = new Body();
        planet.star.setMass(6.0e24);
        planet.setSemiMajorAxis(1.5e11);
        planet.setEccentricity(0.1);
        sun.insertChild(1, planet);
        planet.resetFromOrbit();

        ElementEditorPanel panel = new ElementEditorPanel(simulation, planet, new Formatter());
        // "half" does not parse as a number, and the orbit here is closed with e = 0.1.
        panel.trueAnomField.textField.setText("half");

        assertFalse(ErrorDialogCloser.verify(panel.trueAnomField.textField));
    }

    private static void type(CoordinateField field, String text) {
        field.textField.setText(text);
        // Fails at once if a typed value is refused, so the later assertions only see values the
        // panel accepted.
        assertTrue(field.textField.getInputVerifier().verify(field.textField));
    }
}
