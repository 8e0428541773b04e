/*
 * Finds where one body appears from a scene's viewpoint. update stores the body and computes its
 * position, optionally corrected for light time and aberration, then rotates it into the scene
 * frame and projects it to screen coordinates. apparentSize and compareTo read that position, so
 * update must run first. The light-time branch works on the shared LightTimeSolver.INSTANCE
 * scratch objects, and update asserts it runs on the Swing event dispatch thread.
 */
package syvidor;

import javax.swing.SwingUtilities;

public final class BodySnapshot implements Comparable {            // on-screen position of a body as seen from the viewpoint of a scene; snapshots sort by depth

    Body state;
    float screenX, screenY;
    syvidor.MutableVector3 position = new syvidor.MutableVector3();

    public final Body getBody() { return state; }

    @Override
    public final String toString() { return state.star.name; }
    public final Body getState() { return state; }
    public final CelestialBody getElements() { return state.star; }
    public final float apparentSize(ImageSize scene) {                              // returns infinity when the viewpoint lies within the body's radius
        final double radius_2 = state.star.radius * state.star.radius;
        final double r2;
        if ((r2 = (position.getNormSquared() - radius_2)) > 0d) {             // distance between the centres of the body and the viewpoint is greater than the radius
            // Squared apparent radius in scene units, scale² · radius² / (d² − radius²), where d
            // is the distance to the position; e.g. scale 100, radius 1 and d² 5 give 10000 / 4 =
            // 2500, whose square root LabelRenderer uses as the disc radius.
            return (float) (scene.scale * scene.scale * radius_2 / r2);
        }
		else return Float.POSITIVE_INFINITY;
    }

    public final void update(Body state, ImageSize scene) {
        this.state = state;

        final ReadablePosition viewpoint = scene.viewpointPosition;
        final Vector32 viewpointVelocity = scene.viewpointVelocity;
        final boolean aberration = scene.aberrationCorrection;
        final boolean lightTime = scene.lightTimeCorrection;
        final LightTimeSolver solver = LightTimeSolver.INSTANCE;

        assert SwingUtilities.isEventDispatchThread();
        // position is overwritten below while viewpoint is still read, so the two must be distinct
        // objects.
        assert position != viewpoint;

        // A body whose parent has no star is handled whole by retardPositionOf, which writes into
        // position.
        if (state.parent.star == null) {
            LightTimeSolver.retardPositionOf(viewpoint, viewpointVelocity, state.star, aberration, lightTime, position);
        }
        else {
            final CelestialBody star = state.star;
            final ReadablePosition starPosition = star.getPosition();
            final ReadableVector starVelocity = star.getVelocity();
            final CelestialBody parentStar = state.parent.star.star;
            final ReadablePosition parentPosition = parentStar.getPosition();
            final ReadableVector parentVelocity = parentStar.getVelocity();

            if (lightTime) {
                // The masses don't change between passes, so they are set once. Each pass reloads
                // the body and its parent with their velocities negated, so interactBodies
                // stepping by delay moves the pair back by the light time.
                solver.scratchPosition.setMass(star.getMass());
                solver.scratchVelocity.setMass(parentStar.getMass());
                for (int i = 0; i < 100; i++) {
                    final double oldX = position.x, oldY = position.y, oldZ = position.z;
                    // Fixed-point step: the delay comes from the position estimate of the previous
                    // pass, or from the previous update on the first pass.
                    final double delay = viewpoint.distanceTo(position) * 3.3356409519815204e-09;      // distance over the speed of light
                    solver.scratchPosition.setPosX(starPosition.getX());
                    solver.scratchPosition.setVelX(-starVelocity.getX());
                    solver.scratchPosition.setPosY(starPosition.getY());
                    solver.scratchPosition.setVelY(-starVelocity.getY());
                    solver.scratchPosition.setPosZ(starPosition.getZ());
                    solver.scratchPosition.setVelZ(-starVelocity.getZ());
                    solver.scratchVelocity.setPosX(parentPosition.getX());
                    solver.scratchVelocity.setVelX(-parentVelocity.getX());
                    solver.scratchVelocity.setPosY(parentPosition.getY());
                    solver.scratchVelocity.setVelY(-parentVelocity.getY());
                    solver.scratchVelocity.setPosZ(parentPosition.getZ());
                    solver.scratchVelocity.setVelZ(-parentVelocity.getZ());
                    solver.solver.interactBodies(solver.scratchPosition, solver.scratchVelocity, delay);
                    position.set(solver.scratchPosition.posX, solver.scratchPosition.posY, solver.scratchPosition.posZ);
                    if (aberration) position.addScaled((ReadableVector) viewpointVelocity, delay);
                    // Stops once all three coordinates have settled; otherwise the estimate after
                    // 100 passes is kept.
                    if (LightTimeSolver.closeEnough(position.x, oldX) && LightTimeSolver.closeEnough(position.y, oldY)
                            && LightTimeSolver.closeEnough(position.z, oldZ)) break;
                }
            }
            else if (aberration) {
                // The position is reset first, so the delay is the light time to the body itself.
                position.copyFrom(starPosition);
                final double delay = viewpoint.distanceTo(position) * 3.3356409519815204e-09;
                position.addScaled((ReadableVector) viewpointVelocity, delay);
            }
            else position.copyFrom(starPosition);
        }

        position.transform(scene.frame);
        // Perspective divide by |z|; e.g. scale 500 and frame position (2, 1, 10) give screenX 100
        // and screenY 50. Points with z < 0 are still projected, and LabelRenderer.draw skips
        // them.
        final double scale = scene.scale / Math.abs(position.z);
        screenX = (float) (scale * position.x);
        screenY = (float) (scale * position.y);
    }

    @Override
    public final int compareTo(Object other) {
        // Ascending z, so sorting puts the smallest depth first; the cast throws
        // ClassCastException for any other type.
        return Double.compare(position.z, ((BodySnapshot) other).position.z);
    }

}
