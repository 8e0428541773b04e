package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Evolve > Evolve To... with a time entered in its dialog runs the document to that time.
 */
class EvolveMenuTest {

    @Test
    void evolveToRunsTheDocumentToTheTimeEntered() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        double target = simulation.time + 30 * 86400.0;

        DialogAnswers.click(MenuTestSupport.item(frame, "Evolve", "Evolve+EvolveTo"),
                dialog -> document.getMenuHelper().timeField.setValue(target), null);
        for (int i = 0; i < 200 && document.project.isRunning(); i++) {
            Thread.sleep(50);
        }

        assertEquals(target, simulation.time, 1e-6);
        frame.dispose();
    }

    @Test
    void evolveToTheNextMinimumAngleStopsAtTheAlignment() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        Body star = simulation.getFamily(0);
        Body inner = planet(simulation, "Inner", 1.0e10, 0.0);
        Body outer = planet(simulation, "Outer", 0.0, 2.0e10);
        simulation.reset();
        double start = simulation.time;

        DialogAnswers.click(MenuTestSupport.item(frame, "Evolve", "Evolve+EvolveTo"), dialog -> {
            EventPanel panel = document.getMenuHelper();
            DialogAnswers.all(panel, JRadioButton.class).get(1).doClick();
            panel.eventCombo.setSelectedIndex(12);
            panel.firstBodyPicker.setObject(inner.star);
            panel.secondBodyPicker.setObject(outer.star);
            panel.seenFromPicker.setObject(star.star);
        }, null);
        for (int i = 0; i < 400 && document.project.isRunning(); i++) {
            Thread.sleep(50);
        }
        boolean running = document.project.isRunning();
        if (running) {
            SwingUtilities.invokeAndWait(document.project::stopSimulation);
        }

        assertFalse(running, "the search for the minimum angle ends");
        assertTrue(simulation.time > start);
        // At the minimum the two planets line up as seen from the star.
        assertEquals(0.0, angle(star.star, inner.star, outer.star), 1e-3);
        frame.dispose();
    }

    private static double angle(CelestialBody at, CelestialBody a, CelestialBody b) {
        ReadablePosition o = at.getPosition(), p = a.getPosition(), q = b.getPosition();
        double ax = p.getX() - o.getX(), ay = p.getY() - o.getY(), az = p.getZ() - o.getZ();
        double bx = q.getX() - o.getX(), by = q.getY() - o.getY(), bz = q.getZ() - o.getZ();
        return Math.atan2(Math.sqrt(Math.pow(ay * bz - az * by, 2) + Math.pow(az * bx - ax * bz, 2)
                + Math.pow(ax * by - ay * bx, 2)), ax * bx + ay * by + az * bz);
    }

    private static Body planet(Simulation simulation, String name, double x, double y) {
        Body body = new Body();
        CelestialBody planet = body.star;
        planet.name = name;
        planet.setSpectralType(BodyType.PLANET);
        planet.setMass(6e24);
        planet.setRadius(6e6);
        double r = Math.hypot(x, y);
        double v = Math.sqrt(6.6725985e-11 * simulation.getFamily(0).star.getMass() / r);
        planet.getPosition().set(x, y, 0.0);
        planet.getVelocity().set(-v * y / r, v * x / r, 0.0);
        simulation.addFamily(body);
        return body;
    }
}
