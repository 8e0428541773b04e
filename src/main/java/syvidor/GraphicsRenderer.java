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
        this.config = config;

        this.graphics = target;

        this.renderer = new ClippedLineDrawer(config, target);

    }

    final
    void
    applyWith(final SphericalReadable value, final MutableVector3 input) {
        value.toCartesian(input);
        applyStyle(input);
    }

    final void
    applyStyle(final MutableVector3 output) {

        // The order is fixed: the constellation rotation, then the inverse ecliptic rotation, then
        // the view matrix from config.
        output.transform(ConstellationTable.rotation);
        output.transform(EclipticFrames.eclipticRotationInverse);
        {
            // config.transformData must hold a TransformData, or the cast throws.
            output.transform(((FrameSpec) config.transformData).matrix);
        }

    }

    ImageSize config;

    ClippedLineDrawer renderer;

    Graphics2D graphics;
    final MutableVector3 tmpVec1;
    final MutableVector3 tmpVec2;
    final MutableVector3 tmpVec3;
    final Path2D path;
    final SphericalCoordinates tmpMatrix;

    {
        this.tmpVec1 = new MutableVector3();
        this.tmpVec2 = new MutableVector3();
        this.tmpVec3 = new MutableVector3();

        this.path = new Path2D.Float();
        this.tmpMatrix = new SphericalCoordinates();
    }

    static final boolean $assertionsOff;

    static {
        Class<?> type;
        type = GraphicsRenderer.class;

        // This is true when assertions are disabled for this class.
        $assertionsOff = type.desiredAssertionStatus() == false;
    }

}
