package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Elements parsed from a catalog record, set on a body's orbit as the importer does, give a
 * position on that orbit.
 */
class OrbitFromRecordTest
{
    private static final String CERES =
        "     1 Ceres             60600  2.7660431 0.07850100  10.58769  73.29213  80.24963 291.3764720  3.34  0.15 JPL 48";

    @Test
    void parsedElementsGiveAPositionOnTheOrbit()
    {
        // The parser takes a list of lines and the index of the record's first line.
        Asteroid ceres = (Asteroid) new NumberedRecordParser().parse(Arrays.asList(CERES), 0);

        EllipticElements orbit = new EllipticElements();
        orbit.setSemiMajorAxis(ceres.getSemiMajorAxis());
        orbit.setEccentricity(ceres.getEccentricity());
        orbit.setInclination(ceres.getInclination());
        orbit.setAscendingNode(ceres.getRaan());
        orbit.setLongitudeOfPerigee(ceres.getLongitudeOfPerigee());
        orbit.setTrueLongitude(ceres.getTrueLongitude());

        // The mean anomaly comes back wrapped by one turn: 291.376 - 360 = -68.624 degrees, in
        // radians.
        assertEquals(Math.toRadians(291.3764720) - 2 * Math.PI, orbit.getMeanAnomaly(), 1e-9);

        // mu in m^3/s^2 matches the metre lengths below, so positions come back in metres and
        // velocities in metres per second.
        double mu = 1.3271244004193929E20;
        double[] state = new double[6];
        orbit.getState(mu, state);

        // distance from the focus by the conic equation, for the true anomaly
        double a = 2.7660431 * 1.495978707E11, e = 0.07850100;
        double nu = orbit.getTrueAnomaly();
        double r = Math.sqrt(state[0] * state[0] + state[1] * state[1] + state[2] * state[2]);
        // A 1 mm tolerance on a distance of about 4e11 metres.
        assertEquals(a * (1 - e * e) / (1 + e * Math.cos(nu)), r, 1e-3);

        // height above the ecliptic from the inclination and the argument of latitude
        double u = Math.toRadians(73.29213) + nu;
        assertEquals(r * Math.sin(Math.toRadians(10.58769)) * Math.sin(u), state[2], 1e-3);

        // the speed given by the vis-viva equation
        double v2 = state[3] * state[3] + state[4] * state[4] + state[5] * state[5];
        // One part per million of the squared speed.
        assertEquals(mu * (2 / r - 1 / a), v2, 1e-6 * v2);

        // fitting the elements back to the state returns them
        EllipticElements fitted = new EllipticElements(mu, new StateVectors2(
            state[0], state[1], state[2], state[3], state[4], state[5]));
        // The round trip through the state vectors must return a within 1 mm, e within 1e-12 and
        // the same wrapped mean anomaly.
        assertEquals(a, fitted.semiMajorAxis, 1e-3);
        assertEquals(e, fitted.eccentricity, 1e-12);
        assertEquals(orbit.getMeanAnomaly(), fitted.getMeanAnomaly(), 1e-9);
    }
}
