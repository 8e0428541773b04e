package syvidor;

/**
 * Computes the apparent position of a body as seen from a moving
 * viewpoint, optionally corrected for light travel time and for
 * aberration.
 */
public class LightTimeSolver {
	
	public ConservativeInteraction solver;
    public Body2 scratchPosition;
    public Body2 scratchVelocity;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private LightTimeSolver() {
    	solver = new KeplerPairInteraction();
    	scratchPosition = new Body2();
        scratchVelocity = new Body2();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    /**
     * Retards the position of a body to account for time delay.
     * @param viewpointPosition position of observer, in units of meters.
     * @param viewpointVelocity velocity of observer, in units of meters per second.
     * @param body body for which to calculate emission position.
     * @param time amount of time to correct for, in units of seconds.
     * @param aberrationCorrection whether to correct for aberration.
     * @param roll vector in which to store retarded position, in units of meters.
     * @return roll.
     */
    public static MutableVector3 retardPosition(
        ReadablePosition viewpointPosition,
        ReadableVector viewpointVelocity,
        Body4 body,
        double time,
        boolean aberrationCorrection,
        MutableVector3 roll)
    {
        assert roll != viewpointPosition;
        // The position is extrapolated linearly by time times the body's velocity.
        roll.copyFrom(body.getPosition());
        roll.addScaled((ReadableVector) body.getVelocity(), time);
        if (aberrationCorrection) {
            // 3.3356409519815204e-09 is the reciprocal of the speed of light.
            roll.addScaled(
                viewpointVelocity,
                viewpointPosition.distanceTo(roll) * 3.3356409519815204e-09);
        }
        return roll;
    }
    
    /**
     * Calculates the apparent position of a body as seen from the
     * viewpoint. With light-time iteration the position is moved along
     * the body's velocity by the light travel time, repeated until it
     * converges (at most 100 times).
     *
     * <p>The position returned by this method will be corrected for aberration or light-time
     * as specified by the method arguments.</p>
     * @param viewpointPosition position of observer, in units of meters.
     * @param viewpointVelocity velocity of observer, in units of meters per second.
     * @param body object whose apparent position is to be calculated.
     * @param aberrationCorrection whether to correct for aberration.
     * @param lightTimeIteration whether to correct for light travel time.
     * @param roll vector in which to store the result.
     * @return roll.
     */
    public static MutableVector3 retardPositionOf(
        ReadablePosition viewpointPosition,
        ReadableVector viewpointVelocity,
        Component2 body,
        boolean aberrationCorrection,
        boolean lightTimeIteration,
        MutableVector3 roll)
    {
        MutableVector3 laststate;
        double px, py, pz;
        double velocity;
        int it;

        assert roll != viewpointPosition;
        // The body's position is read only once, and every iteration starts again from it.
        laststate = body.getPosition();
        if (lightTimeIteration) {
            roll.copyFrom(laststate);
            // This is a fixed-point iteration on the light travel time, capped at 100 passes. If
            // it has not converged by then, the last estimate is returned.
            for (it = 0; it < 100; ++it) {
                px = roll.x;
                py = roll.y;
                pz = roll.z;
                // Light travel time from the current estimate
                // (3.3356409519815204e-09 is 1 / speed of light).
                velocity = viewpointPosition.distanceTo(roll) * 3.3356409519815204e-09;

                // Recompute the estimate from the body's current position.
                roll.copyFrom(laststate);
                roll.addScaled(body.getVelocity(), velocity);
                if (aberrationCorrection) {
                    roll.addScaled(viewpointVelocity, velocity);
                }
                // The loop stops only when all three coordinates are approximately unchanged from
                // the previous pass.
                if (MathUtil2.nearlyEqual(roll.x, px, 1e-10) && MathUtil2.nearlyEqual(roll.y, py, 1e-10) && MathUtil2.nearlyEqual(roll.z, pz, 1e-10)) {
                    break;
                }
            }
        } else {
            if (aberrationCorrection) {
                // Uses the distance to the body's position.
                velocity = viewpointPosition.distanceTo(laststate) * 3.3356409519815204e-09;
                roll.copyFrom(laststate);
                roll.addScaled(viewpointVelocity, velocity);
            } else {
                roll.copyFrom(laststate);
            }
        }
        return roll;
    }

    public static boolean closeEnough(double xx, double yy) {
        return MathUtil2.nearlyEqual(xx, yy, 1e-10);
    }

    public static final LightTimeSolver INSTANCE = new LightTimeSolver();
};
