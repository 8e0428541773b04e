/*
 * Parses the sample's tab table into Body2 objects holding gravitational parameter, position and
 * velocity, then steps them 100 years with the evolver a default SimulationSettings supplies. The
 * semi-major axis and eccentricity of each inner body relative to the first row are computed
 * before and after and compared within relative tolerances.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SolarSystemOrbitsTest {

    private static final double G = 6.6725985e-11;

    @Test
    void theInnerPlanetsKeepTheirOrbitsOverACenturyAtTheStepTheSettingsChoose() throws Exception {
        // The whole Solar System sample, stepped 100 years by the settings' evolver with the 3-day
        // time step that File > Import picks and the automatic sub-step. The inner planets are
        // checked; the heliocentric elements of the outer ones really change that much.
        List<Body2> bodies = new ArrayList<>();
        // Only rows with 13 fields and a numeric first field are bodies; header and other lines
        // are skipped.
        for (String line : Files.readAllLines(Path.of("src/main/dist/Sample Simulations/English/Solar System/Solar System.txt"))) {
            String[] f = line.split("\t");
            if (f.length == 13 && f[0].matches("[0-9]+")) {
                Body2 b = new Body2();
                b.index = Integer.parseInt(f[0]);
                // The stored mass is G times the mass, so elements can add the two values straight
                // into mu.
                b.mass = G * Double.parseDouble(f[5]);
                b.setPosX(Double.parseDouble(f[7]));
                b.setPosY(Double.parseDouble(f[8]));
                b.setPosZ(Double.parseDouble(f[9]));
                b.setVelX(Double.parseDouble(f[10]));
                b.setVelY(Double.parseDouble(f[11]));
                b.setVelZ(Double.parseDouble(f[12]));
                bodies.add(b);
            }
        }
        // The first body row is taken as the centre for all elements.
        Body2 sun = bodies.get(0);
        double step = 3 * 86400.0;
        SimulationSettings settings = new SimulationSettings();
        settings.setTimeStep(step);
        Sim evolver = settings.evolver;
        // The evolver takes the settings, including the 3-day step, before any call to configure.
        evolver.apply(settings);
        BodyCluster cluster = new BodyCluster();
        cluster.addAll(bodies.toArray(new Body3[0]));

        // start[0] stays null; the first body is the centre and both loops begin at index 1.
        double[][] start = new double[bodies.size()][];
        for (int i = 1; i < bodies.size(); i++) {
            start[i] = elements(bodies.get(i), sun);
        }
        // 100 × 365.25 days divided by 3 days gives 12175 steps.
        int steps = (int) Math.round(100 * 365.25 * 86400 / step);
        for (int i = 0; i < steps; i++) {
            // Each call gets the start time of its step, i × step.
            evolver.configure(cluster, i * step, false);
        }
        for (int i = 1; i < bodies.size(); i++) {
            // Only bodies with index at most 499, apart from 301, are checked.
            if (bodies.get(i).index == 301 || bodies.get(i).index > 499) {
                continue;
            }
            double[] end = elements(bodies.get(i), sun);
            // The axis may drift 0.3% and the eccentricity 5% of their starting values.
            assertEquals(start[i][0], end[0], 0.003 * start[i][0], "semi-major axis of " + bodies.get(i).index);
            assertEquals(start[i][1], end[1], 0.05 * start[i][1], "eccentricity of " + bodies.get(i).index);
        }
    }

    private static double[] elements(Body2 b, Body2 center) {
        double mu = b.mass + center.mass;
        double rx = b.posX - center.posX, ry = b.posY - center.posY, rz = b.posZ - center.posZ;
        double vx = b.velX - center.velX, vy = b.velY - center.velY, vz = b.velZ - center.velZ;
        // Vis-viva: 1/a = 2/r − v²/mu; for a circular orbit, where v² = mu/r, this gives a = r.
        double a = 1 / (2 / Math.sqrt(rx * rx + ry * ry + rz * rz) - (vx * vx + vy * vy + vz * vz) / mu);
        double hx = ry * vz - rz * vy, hy = rz * vx - rx * vz, hz = rx * vy - ry * vx;
        // e = sqrt(1 − h²/(mu·a)); clamping at zero keeps rounding on a near-circular orbit from
        // producing NaN.
        return new double[] { a, Math.sqrt(Math.max(0, 1 - (hx * hx + hy * hy + hz * hz) / (mu * a))) };
    }
}
