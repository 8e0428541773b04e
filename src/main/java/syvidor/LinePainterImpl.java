package syvidor;

import java.awt.Graphics2D;

/**
 * Draws an orbit or a recorded track; the curve is hidden where it passes behind the viewer.
 */
public final class LinePainterImpl extends LinePainter {

    private final MutableVector3 scratch = new MutableVector3();

    public LinePainterImpl(ImageSize view, Graphics2D graphics) {
        super(view, graphics);
    }

    @Override
    public final boolean stepTo(double fraction) {
        curve().positionAt(fraction, scratch);
        // True, not drawn, where the point is at or behind the viewer or its depth is NaN.
        return !(scratch.z > 0.0);
    }
}
