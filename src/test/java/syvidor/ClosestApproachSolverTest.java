package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The closest approach of two orbits, as the sky view and the import filters ask for it.
 */
class ClosestApproachSolverTest {

    private static final double AU = 1.495978707e11;

    @Test
    void twoBodiesOnTheSameOrbitComeToZeroDistance() {
        EllipticElements first = new EllipticElements(AU, 0.1, 0.2, 0.5, 1.0, 0.0);
        // Only the last element differs, so both bodies lie on one orbit and their closest
        // distance must come out zero, within 1.0.
        EllipticElements second = new EllipticElements(AU, 0.1, 0.2, 0.5, 1.0, 2.0);

        assertEquals(0.0, new ClosestApproachSolver().solve(first, second, null).getRootDistance(), 1.0);
    }
}
