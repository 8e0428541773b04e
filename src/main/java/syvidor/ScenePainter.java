/*
 * Sets up a LinePainterImpl for drawing the scene and holds the flags that control it. The
 * constructor widens the painter's bounds to a margin of 150 and sets its arrow size, text anchor
 * and line orientation. configure sets the grid, antialias, label and colour-scheme options, and
 * keeps the painter's thickness in step with antialias. setSpline attaches the spline the painter
 * records into, and flush runs the painter's begin and end.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public final class ScenePainter {

    public
    ScenePainter(final ImageSize config, final Graphics2D target) {
        final int extra;

        this.config = config;
        this.graphics = target;

        this.painter = new LinePainterImpl(config, target);

        final LinePainter recorder;
        recorder = this.painter;

        /* Widen the bounds so that the margin becomes 150. */
        extra = 150 - recorder.margin;

        recorder.minX -= extra;
        recorder.maxX += extra;
        recorder.minY -= extra;
        recorder.maxY += extra;
        recorder.margin = 150;

        // antialias still holds its default false here, so thickness starts at 0 until configure
        // is called.
        recorder.thickness = this.antialias ? 3f : 0f;
        recorder.arrowSize = 5.0f;
        recorder.anchor = OUTSIDE_MODE;
        recorder.orientation = PERPENDICULAR_MODE;
    }

    @Override
    protected final void
    finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    public final void setSpline(final TrajectorySpline sink) {
        this.painter.recorder = sink;
    }

    public final
    void
    configure(
        final boolean drawGrid, final boolean antialias, final boolean drawLabels,
        final Unit colorScheme) {

        this.drawGrid = drawGrid;

        this.antialias = antialias;
        this.painter.thickness = this.antialias ? 3f : 0.0f;

        this.showLabels = drawLabels;

        this.colorScheme = colorScheme;
    }

    public final void flush() {
        this.painter.begin();
        // begin must run before end; nothing is drawn between them here.
        this.painter.end();
    }

    LinePainter painter;

    boolean drawGrid;
    boolean antialias;
    boolean showLabels;

    Unit colorScheme;

    final Point2D location;

    {
        this.colorScheme = SkyUnits.SECOND;
        this.location = new Point2D.Double();
    }

    private ImageSize config;
    private Graphics2D graphics;

    private static final int OUTSIDE_MODE;
    private static final int  PERPENDICULAR_MODE;
    static {
        int mode;

        // The anchor and orientation modes are copied once at class load from TextAnchor and
        // LineOrientation.
        OUTSIDE_MODE = TextAnchor.OUTSIDE;

        mode = LineOrientation.PERPENDICULAR;

        PERPENDICULAR_MODE = mode;
    }
}
