/*
 * Checks two cluster rules. Two bodies stepped with collision type 1 must end as one body whose
 * mass and momentum equal the pair's sums. A cluster of massless bodies must get zero mass and a
 * centre at the plain mean of their positions.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CollisionMergeTest {

    @Test
    void aCollisionMergeKeepsMassAndMomentum() {
        SimulationSettings settings = new SimulationSettings();
        settings.setTimeStep(10.0);
        settings.setMaxTimInt(10.0);
        settings.setCollisionType(1);
        Sim evolver = settings.evolver;
        evolver.apply(settings);

        // Centres are 14e6 m apart with radii summing to 10e6 m, and they close at 4e3 m/s along
        // x. At that speed the 4e6 m gap closes in 1000 s, the span of the 100 steps of 10 s
        // below.
        Body2 a = body(1, 6.0e24, 6.0e6, -7.0e6, 1.0e3, 2.0e2);
        Body2 b = body(2, 2.0e24, 4.0e6, 7.0e6, -3.0e3, 5.0e2);
        BodyCluster cluster = new BodyCluster();
        cluster.addAll(new Body3[] { a, b });
        double mass = a.mass2 + b.mass2;
        double px = a.mass2 * a.velX + b.mass2 * b.velX;
        double py = a.mass2 * a.velY + b.mass2 * b.velY;
        // px works out to 6e27 - 6e27 = 0, so a tolerance relative to it would be zero. The
        // momentum tolerance is instead scaled by a's momentum, about 6.1e27.
        double scale = a.mass2 * Math.hypot(a.velX, a.velY);

        for (int i = 0; i < 100; i++) {
            evolver.configure(cluster, i * 10.0, false);
        }

        assertEquals(1, cluster.size);
        Body2 merged = (Body2) cluster.head.next;
        assertEquals(mass, merged.mass2, 1e-12 * mass);
        assertEquals(px, merged.mass2 * merged.velX, 1e-12 * scale);
        assertEquals(py, merged.mass2 * merged.velY, 1e-12 * scale);
    }

    @Test
    void aClusterOfMasslessBodiesHasNoMassAndSitsAtTheirMean() {
        BodyCluster cluster = new BodyCluster();
        cluster.addAll(new Body3[] { body(1, 0.0, 1.0, 2.0, 0.0, 0.0), body(2, 0.0, 1.0, 4.0, 0.0, 0.0) });
        cluster.updateCenters();
        assertEquals(0.0, cluster.mass);
        // The expected x is (2 + 4) / 2 = 3, the unweighted mean, since weighting by zero total
        // mass would give 0/0.
        assertEquals(3.0, cluster.posX);
    }

    private static Body2 body(int index, double mass, double radius, double x, double vx, double vy) {
        Body2 body = new Body2();
        body.index = index;
        body.setMass(mass);
        body.radius = radius;
        body.setPosX(x);
        body.setVelX(vx);
        body.setVelY(vy);
        return body;
    }
}
