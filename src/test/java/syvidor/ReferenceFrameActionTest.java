package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Tools > Reference Frame puts the centre of mass at the origin by moving the positions only, so
 * a star at rest away from the origin ends at rest on it.
 */
class ReferenceFrameActionTest {

    @Test
    void puttingTheCentreOfMassAtTheOriginMovesNoVelocity() throws Exception {
        Context document = new Context();
        Simulation simulation = document.project.bodySystem;
        CelestialBody star = simulation.getFamily(0).star;
        star.state.position.x = 1.E10;
        simulation.reset();

        // The empty callback leaves the dialog's fields as they open.
        DialogAnswers.fill(MenuTestSupport.item(document.frames.get(0), "Tools", "Tools+ReferenceFrame"), dialog -> { });

        // The star starts at rest at x = 1e10 and must end at x = 0 with its velocity still 0.
        assertEquals(0.0, star.getPosition().getX());
        assertEquals(0.0, star.getVelocity().getX());
        document.frames.get(0).dispose();
    }
}
