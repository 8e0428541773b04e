/*
 * Holds the view configuration, the Graphics2D target, a ClippedLineDrawer and scratch geometry
 * for drawing. project converts a spherical value to Cartesian form and passes it to toView, which
 * rotates it in place through a constellation rotation, an inverse ecliptic rotation and the view
 * frame's rotation. $assertionsOff records at class load whether assertions are disabled.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public final class GraphicsRenderer {

    @Override
    protected final void
    finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    public
    GraphicsRenderer(final ImageSize config, final Graphics2D target) {
        this.view = config;

        this.graphics = target;

        // The line drawer is built from the same configuration and graphics target that this
        // renderer keeps.
        this.lineBatch = new ClippedLineDrawer(config, target);

    }

    final
    void
    project(final SphericalReadable value, final MutableVector3 input) {
        value.toCartesian(input);
        // input is overwritten with the Cartesian value and then rotated in place, so no new
        // vector is allocated.
        toView(input);
    }

    final void
    toView(final MutableVector3 output) {

        // The order is fixed: the constellation rotation, then the inverse ecliptic rotation, then
        // the view matrix from view.
        output.transform(ConstellationTable.rotation);
        output.transform(EclipticFrames.eclipticRotationInverse);
        {
            // view.frame must hold a FrameSpec, or the cast throws.
            output.transform(((FrameSpec) view.frame).rotation);
        }

    }

    ImageSize view;

    ClippedLineDrawer lineBatch;

    Graphics2D graphics;
    final MutableVector3 pointA;
    final MutableVector3 pointB;
    final MutableVector3 controlPoint;
    final Path2D boundaryPath;
    final BoundaryVertex midPoint;

    {
        this.pointA = new MutableVector3();
        this.pointB = new MutableVector3();
        this.controlPoint = new MutableVector3();

        this.boundaryPath = new Path2D.Float();
        this.midPoint = new BoundaryVertex();
    }

    static final boolean $assertionsOff;

    static {
        Class<?> type;
        type = GraphicsRenderer.class;

        // The flag is true when assertions are disabled for this class.
        $assertionsOff = type.desiredAssertionStatus() == false;
    }

}
