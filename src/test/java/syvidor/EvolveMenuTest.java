/*
 * Drives Evolve > Evolve To through its dialog and checks where the simulation stops: at a time 30
 * days ahead, at the next minimum angle between two added planets seen from the star, and at the
 * next collision of two planets orbiting in opposite senses. planet builds circular orbits about
 * the first family's star, evolveToNext fills the dialog's event controls and waits for the run to
 * end, and angle measures the angle at one body between two others.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Evolve > Evolve To... runs the document to the time entered in its dialog, or to the next event
 * chosen there.
 */
class EvolveMenuTest {

    @Test
    void evolveToRunsTheDocumentToTheTimeEntered() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        // Thirty days in seconds: 30 × 86400 = 2,592,000 s past the current time.
        double target = simulation.time + 30 * 86400.0;

        DialogAnswers.click(MenuTestSupport.item(frame, "Evolve", "Evolve+EvolveTo"),
                dialog -> document.getMenuHelper().timeField.setValue(target), null);
        // Polls at most 200 × 50 ms = 10 s for the run to finish; the assertion reads the time
        // whether or not it did.
        for (int i = 0; i < 200 && document.project.isRunning(); i++) {
            Thread.sleep(50);
        }

        // A tolerance of 1e-6 s means the run must land on the target time itself, not on a step
        // beyond it.
        assertEquals(target, simulation.time, 1e-6);
        frame.dispose();
    }

    @Test
    void evolveToTheNextMinimumAngleStopsAtTheAlignment() throws Exception {
        Context document = new Context();
        Simulation simulation = document.project.bodySystem;
        Body star = simulation.getFamily(0);
        // Inner lies on the x axis and Outer on the y axis, a quarter turn apart about the origin
        // at the start, so their angle has to fall to reach a minimum; the small 6e6 m radii keep
        // them from touching first.
        Body inner = planet(simulation, "Inner", 1.0e10, 0.0, 6e6, 1);
        Body outer = planet(simulation, "Outer", 0.0, 2.0e10, 6e6, 1);
        double start = simulation.time;

        assertTrue(evolveToNext(document, "MinAngle", inner, outer, star), "the search for the minimum angle ends");
        assertTrue(simulation.time > start);
        // At the minimum the two planets line up as seen from the star.
        assertEquals(0.0, angle(star.star, inner.star, outer.star), 1e-3);
    }

    @Test
    void evolveToTheNextCollisionStopsWhenTheBodiesTouch() throws Exception {
        Context document = new Context();
        Simulation simulation = document.project.bodySystem;
        // The same circular orbit run both ways, so the two meet head on.
        Body first = planet(simulation, "First", 1.0e10, 0.0, 3e9, 1);
        Body second = planet(simulation, "Second", -1.0e10, 0.0, 3e9, -1);

        assertTrue(evolveToNext(document, "Collision", first, second, null), "the search for the collision ends");
        // Touching means the centres are apart by the sum of the radii, 3e9 + 3e9 = 6e9 m, checked
        // to within 1e6 m.
        assertEquals(6e9, first.star.getPosition().distanceTo(second.star.getPosition()), 1e6);
    }

    /** Runs Evolve To the next event of the kind through the dialog; says whether the run ended by itself. */
    private static boolean evolveToNext(Context document, String event, Body first, Body second, Body seenFrom)
            throws Exception {
        AppFrame frame = document.frames.get(0);
        document.project.bodySystem.reset();
        DialogAnswers.click(MenuTestSupport.item(frame, "Evolve", "Evolve+EvolveTo"), dialog -> {
            EventPanel panel = document.getMenuHelper();
            // The second radio button found in the panel is taken as the choice of an event rather
            // than a time.
            DialogAnswers.all(panel, JRadioButton.class).get(1).doClick();
            // The combo index is the key's position in EventPanel.eventNames, so the key passed in
            // must be spelled as it appears there.
            panel.eventCombo.setSelectedIndex(java.util.Arrays.asList(EventPanel.eventNames).indexOf(event));
            panel.firstBodyPicker.setObject(first.star);
            panel.secondBodyPicker.setObject(second.star);
            // With no viewpoint given, the seen-from picker is left as the dialog set it, as for
            // the collision.
            if (seenFrom != null)
                panel.seenFromPicker.setObject(seenFrom.star);
        }, null);
        // An event search gets twice the time limit of a plain run: 400 × 50 ms = 20 s.
        for (int i = 0; i < 400 && document.project.isRunning(); i++) {
            Thread.sleep(50);
        }
        boolean running = document.project.isRunning();
        // invokeAndWait runs stopSimulation on the event thread and waits for it, so the frame is
        // disposed only after the run has stopped.
        if (running) {
            SwingUtilities.invokeAndWait(document.project::stopSimulation);
        }
        frame.dispose();
        return !running;
    }

    private static double angle(CelestialBody at, CelestialBody a, CelestialBody b) {
        ReadablePosition o = at.getPosition(), p = a.getPosition(), q = b.getPosition();
        double ax = p.getX() - o.getX(), ay = p.getY() - o.getY(), az = p.getZ() - o.getZ();
        double bx = q.getX() - o.getX(), by = q.getY() - o.getY(), bz = q.getZ() - o.getZ();
        // atan2 of the cross product's length and the dot product gives the angle between the two
        // offsets in [0, π], and stays accurate near zero, where acos of a normalised dot product
        // loses precision.
        return Math.atan2(Math.sqrt(Math.pow(ay * bz - az * by, 2) + Math.pow(az * bx - ax * bz, 2)
                + Math.pow(ax * by - ay * bx, 2)), ax * bx + ay * by + az * bz);
    }

    /** Adds a planet on a circular orbit about the star, run anticlockwise (sense 1) or clockwise (-1). */
    private static Body planet(Simulation simulation, String name, double x, double y, double radius, int sense) {
        Body body = new Body();
        CelestialBody planet = body.star;
        planet.name = name;
        planet.setSpectralType(BodyType.PLANET);
        planet.setMass(6e24);
        planet.setRadius(radius);
        double r = Math.hypot(x, y);
        // Circular speed is sqrt(G M / r) with G = 6.6725985e-11 and M the star's mass; sense
        // multiplies it by 1 or -1 to pick the direction.
        double v = sense * Math.sqrt(6.6725985e-11 * simulation.getFamily(0).star.getMass() / r);
        planet.getPosition().set(x, y, 0.0);
        // (-y, x) / r is the radius turned a quarter turn anticlockwise, so the velocity is
        // perpendicular to it; at (1e10, 0) it is (0, v).
        planet.getVelocity().set(-v * y / r, v * x / r, 0.0);
        simulation.addFamily(body);
        return body;
    }
}
