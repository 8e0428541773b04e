package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A track traced from a simulation that starts at time zero.
 */
class TrackSplineTest
{
    @Test
    void theTrackStartsAtTheFirstSampleWhenTimeStartsAtZero()
    {
        TrajectorySpline spline = new TrajectorySpline(new FrameSpec());
        // Filled as the tracer fills it: times, positions and no velocities
        for (int i = 0; i < 3; i++)
        {
            StateSample sample = new StateSample();
            // At 0, 3600 and 7200 seconds.
            sample.time = 3600.0 * i;
            sample.position.set(1e9 + 1e7 * i, 2e9, -3e9);
            // With NaN velocities, the position at the first sample must come from the sample
            // positions alone.
            sample.velocity.set(Double.NaN, Double.NaN, Double.NaN);
            spline.samples.add(sample);
        }
        // The count is set apart from the list, as the tracer sets it.
        spline.sampleCount = 3;

        // Asked at exactly the first sample's time, zero.
        MutableVector3 start = spline.positionAt(0.0, new MutableVector3());
        assertEquals(1e9, start.x, 1e-3);
        assertEquals(2e9, start.y, 1e-3);
        assertEquals(-3e9, start.z, 1e-3);
    }
}
