/*
 * Records an undo point for a one-body system, then changes the body's mass and position and adds
 * a second body, checking that undo restores the recorded state and redo brings the second body
 * back.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UndoEditTest {

    @Test
    void undoAfterAnEditRestoresTheSystem() throws InterruptedException {
        Simulation simulation = new Simulation();
        Body family = new Body();
        family.star.name = "Rock";
        family.star.setMass(1.0e20);
        family.star.getPosition().set(1.0e9, 2.0e9, 3.0e9);
        simulation.addFamily(family);

        UndoHistory history = new UndoHistory();
        // Added before the changes, so the edit must capture the system as it is here; everything
        // below is what undo has to take back.
        history.addEdit(new NamedEdit(simulation, "Edit"));
        family.star.setMass(5.0e20);
        family.star.getPosition().set(-1.0, -1.0, -1.0);
        Body other = new Body();
        other.star.name = "Pebble";
        simulation.addFamily(other);
        assertEquals(2, simulation.families.size());

        history.undo();

        assertEquals(1, simulation.families.size());
        CelestialBody star = simulation.getFamily(0).star;
        assertEquals("Rock", star.name);
        assertEquals(1.0e20, star.getMass());
        // The y value alone shows that the position returned from (-1, -1, -1) to (1e9, 2e9, 3e9).
        assertEquals(2.0e9, star.getPosition().y);

        history.redo();
        assertEquals(2, simulation.families.size());
    }
}
