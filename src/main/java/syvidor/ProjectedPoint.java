package syvidor;

/** A star projected onto the screen: its position relative to the viewer and its screen
 * coordinates.
 * <p>
 * Implements the {@link Comparable} interface so that {@code ProjectedPoint}s can be
 * {@code sort}ed by depth. */
public final class ProjectedPoint implements Comparable
{

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Returns the name of the star. */
    public final String toString()
    {
        return body.name;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final float projectedSize(final ImageSize view)
    {
        // Returns the squared projected radius in pixels, zoom² r² / (d² - r²). Example: zoom
        // 1000, r = 1 and d² = 101 give 10000, a radius of 100 pixels.
        final double radiusSquared = body.radius * body.radius;
        final double difference = relative.getNormSquared() - radiusSquared;
        // Also true for NaN, which is then reported as the viewer being inside.
        if (!(difference > 0.0)) {
            // the viewer is inside the body
            return Float.POSITIVE_INFINITY;
        }

        return (float)(view.scale * view.scale * radiusSquared / difference);
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final void project(
        final Star body,
        final double time,
        final ImageSize view)
    {
        // Stores the star reference, not a copy.
        this.body = body;
        this.time = time;

        // relative is overwritten with the corrected position and then moved into view
        // coordinates.
        LightTimeSolver.retardPosition(view.viewpointPosition, view.viewpointVelocity, body, time,
                                                 view.aberrationCorrection, relative);

        // translate to the new location and rotate using the given rotation matrix.
        relative.transform(view.frame);

        // Dividing by |z| keeps points behind the camera on the same side instead of mirrored. A
        // zero depth gives infinite or NaN coordinates. Callers reject z <= 0 themselves.
        final double scaleFactor = view.scale / Math.abs(relative.z);
        screenX = (float)(scaleFactor * relative.x);
        screenY = (float)(scaleFactor * relative.y);
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Compares this {@code ProjectedPoint} with the specified {@code ProjectedPoint} by
     * depth ({@code z} relative to the viewer).
     *
     * @param obj The {@code ProjectedPoint} to be compared
     * @return the result of {@link Double#compare(double, double)} on the depths
     *
     * @throws ClassCastException
     *             if the specified object's type prevents it from being compared to this
     *             object.
     */
    public final int compareTo(final Object obj)
    {
        // A non-ProjectedPoint throws ClassCastException, and null throws NullPointerException.
        final ProjectedPoint that = (ProjectedPoint)obj;
        // Ascending order puts the nearest first. Double.compare places NaN last and -0.0 before
        // 0.0.
        return Double.compare(relative.z, that.relative.z);
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    Star body;  // the projected star
    double time;  // the time of the projection
    float screenX;  // the screen-space position of the center of the star
    float screenY;  // the screen-space position of the center of the star

    MutableVector3 relative = new MutableVector3();  // the star position relative to the viewer, in view coordinates
}
