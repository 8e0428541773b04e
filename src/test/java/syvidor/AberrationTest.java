package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The observed position of a body with aberration but without light-time correction.
 */
class AberrationTest
{
    @Test
    void aberrationShiftsByTheLightTimeToTheBody()
    {
        CelestialBody planet = new CelestialBody();
        planet.getPosition().set(1.5e11, 0, 0);

        // An observer at the origin moving at 30 km/s across the line of sight
        Observation observation = new Observation(planet);
        // The velocity is perpendicular to the line to the planet along x, so the whole shift
        // lands in y.
        observation.viewpointVelocity = new Vector32(0, 3e4, 0);
        observation.aberrationCorrection = true;

        MutableVector3 seen = observation.getObservedPosition();
        // 1.5e11 m of light travel takes about 500 s, in which the observer moves 1.5e7 m
        assertEquals(1.5e11, seen.x, 1e-3);
        // 1.5e11 / 299792458 is about 500.3 s, and 3e4 m/s over that time gives about 1.5e7 m.
        assertEquals(3e4 * 1.5e11 / 299792458.0, seen.y, 1e-3);
        assertEquals(0.0, seen.z, 1e-3);
    }
}
