package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntegratorOrbitTest {

    private static final double MU_SUN = 1.32712440018e20;
    private static final double AU = 1.495978707e11;

    @Test
    void twoBodyOrbitReturnsToItsStartAfterOnePeriod() {
        // An eccentric orbit (e = 0.5) of an Earth-mass planet about the Sun.
        double a = AU;
        double e = 0.5;
        double muPlanet = 3.986004418e14;
        double mu = MU_SUN + muPlanet;
        // The orbit starts at perihelion, r = a(1 - e) = 0.5 AU. The vis-viva speed there is
        // sqrt(mu(1 + e)/r).
        double r = a * (1 - e);
        double v = Math.sqrt(mu * (1 + e) / r);
        // Kepler's third law gives about one year; each of the 400 steps is about 0.91 days.
        double period = 2 * Math.PI * Math.sqrt(a * a * a / mu);
        int steps = 400;

        // The settings' own integrator: every evolver type they read or copy is an NBodyIntegrator.
        SimulationSettings settings = new SimulationSettings();
        settings.setTimeStep(period / steps);
        settings.setMaxTimInt(period / steps);
        Sim evolver = settings.evolver;
        evolver.apply(settings);

        // The mass field takes mu here, the same quantity the speed and the period above are
        // computed from.
        Body2 sun = body(1, MU_SUN, 0, 0, 0, 0);
        Body2 planet = body(2, muPlanet, r, 0, 0, v);
        BodyCluster cluster = new BodyCluster();
        cluster.addAll(new Body3[] { sun, planet });

        // Relative position and velocity, so any drift of the pair as a whole cancels.
        double x0 = planet.posX - sun.posX, y0 = planet.posY - sun.posY;
        double vy0 = planet.velY - sun.velY;
        for (int i = 0; i < steps; i++) {
            evolver.configure(cluster, i * period / steps, false);
        }
        double dx = planet.posX - sun.posX - x0, dy = planet.posY - sun.posY - y0;
        // The pairwise Kepler splitting is exact for two bodies, so only rounding remains;
        // a second-order method alone would leave an error of the order (2 pi / steps)^2.
        double tolerance = 1e-3 * Math.pow(2 * Math.PI / steps, 2);
        assertEquals(0.0, Math.hypot(dx, dy) / r, tolerance);
        assertEquals(0.0, (planet.velY - sun.velY - vy0) / v, tolerance);
    }

    private static Body2 body(int index, double mu, double x, double y, double vx, double vy) {
        Body2 b = new Body2();
        b.index = index;
        b.mass = mu;
        b.setPosX(x);
        b.setPosY(y);
        b.setVelX(vx);
        b.setVelY(vy);
        return b;
    }
}
