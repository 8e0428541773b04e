package syvidor;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a curve given by fraction, 0 to 1, in view coordinates, and labels along it. The curve
 * is transform when set, else orbit, else recorder; it is projected as scale * (x, y) / z about
 * the image centre. Segments are collected until flush; labels are drawn at once with the
 * current colour and font, and a label that would come within gap pixels of another drawn since
 * the last flushLabels is skipped.
 */
public abstract class LinePainter {

    /** TextAnchor: on which side of the curve labels go. */
    public int anchor = TextAnchor.OUTSIDE;
    /** LineOrientation: how labels are turned. */
    public int orientation = LineOrientation.HORIZONTAL;
    /** Pixels beyond the image in which segments are still drawn. */
    public int margin = 10;
    /**
     * Pixel bounds about the image centre, set once by the constructor; a later change of margin
     * does not move them.
     */
    public int minX, maxX, minY, maxY;
    /** Least distance in pixels between two labels. */
    public int gap = 0;
    /** Distance in pixels from the curve to a label. */
    public float labelOffset = 0.0F;
    /** Width of the line; 0 draws the thinnest line. */
    public float thickness = 0.0F;
    /** Length of the arrow head drawn at the end of a curve; 0 draws none. */
    public float arrowSize = 0.0F;
    /** A KeplerOrbit to draw. */
    public Object orbit;
    public TrajectorySpline recorder;
    public Orbit transform;

    protected final ImageSize view;
    protected final Graphics2D graphics;

    private final Path2D path = new Path2D.Float();
    private final List<Rectangle> placed = new ArrayList<Rectangle>();
    private final MutableVector3 point = new MutableVector3();
    private final MutableVector3 ahead = new MutableVector3();
    private final float[] screen = new float[2];
    private final float[] screenAhead = new float[2];

    /** Steps per whole curve. */
    private static final int STEPS = 256;
    /** Steps in which a whole curve is drawn. */
    public int count = STEPS;

    public LinePainter(ImageSize view, Graphics2D graphics) {
        this.view = view;
        this.graphics = graphics;
        // For a width of 800 and margin 10: minX -410, maxX 410.
        minX = -view.width / 2 - margin;
        maxX = view.width / 2 + margin;
        minY = -view.height / 2 - margin;
        maxY = view.height / 2 + margin;
    }

    /**
     * Moves to the given fraction of the curve.
     *
     * @return true when the curve is not drawn there
     */
    public abstract boolean stepTo(double fraction);

    /** The curve that is drawn. */
    protected final Orbit curve() {
        if (transform != null) {
            return transform;
        }
        if (orbit != null) {
            return (Orbit) orbit;
        }
        return recorder;
    }

    /** Starts a group of labels that keep clear of each other. */
    public final void begin() {
        placed.clear();
    }

    /** Draws the segments collected so far. */
    public final void end() {
        flush();
    }

    /** Projects the curve at the fraction into xy; false when it is behind the viewer or hidden. */
    private boolean project(double fraction, MutableVector3 p, float[] xy) {
        if (stepTo(fraction)) {
            return false;
        }
        curve().positionAt(fraction, p);
        // Also rejects a NaN depth.
        if (!(p.z > 0.0)) {
            return false;
        }
        // Perspective projection: scale 1000 and the point (2, 1, 4) give (500, 250).
        double s = view.scale / p.z;
        xy[0] = (float) (s * p.x);
        xy[1] = (float) (s * p.y);
        return true;
    }

    /**
     * Outside only when both ends lie beyond the same edge; a segment crossing the image with both
     * ends outside is still drawn.
     */
    private boolean outside(float x0, float y0, float x1, float y1) {
        return (x0 < minX && x1 < minX) || (x0 > maxX && x1 > maxX)
            || (y0 < minY && y1 < minY) || (y0 > maxY && y1 > maxY);
    }

    /** Adds the curve from one fraction to another to the collected segments. */
    public final void drawSegment(double from, double to) {
        // At least one step; from 0 to 0.5 with count 256 gives 128 steps.
        int steps = Math.max(1, (int) Math.ceil(Math.abs(to - from) * count));
        boolean previous = false;
        float px = 0.0F, py = 0.0F;
        for (int i = 0; i <= steps; i++) {
            // The last point is exactly to, free of rounding.
            double t = i == steps ? to : from + (to - from) * i / steps;
            boolean visible = project(t, point, screen);
            // Only two consecutive visible points are joined, so a hidden point breaks the line.
            if (visible && previous && !outside(px, py, screen[0], screen[1])) {
                path.moveTo(px, py);
                path.lineTo(screen[0], screen[1]);
            }
            previous = visible;
            // Kept even when hidden; previous is then false, so the value is never used.
            px = screen[0];
            py = screen[1];
        }
    }

    /** Adds the curve from one fraction to another, with an arrow head at its end. */
    public final void drawCurve(double from, double to) {
        drawSegment(from, to);
        if (arrowSize > 0.0F) {
            // A point 1/256 of the span short of the end gives the direction of the head; its two
            // strokes go back arrowSize and aside half as far.
            double back = from + (to - from) * (1.0 - 1.0 / STEPS);
            // No head when either point is hidden or both coincide.
            if (project(to, point, screen) && project(back, ahead, screenAhead)) {
                double dx = screen[0] - screenAhead[0], dy = screen[1] - screenAhead[1];
                double length = Math.sqrt(dx * dx + dy * dy);
                if (length > 0.0) {
                    dx *= arrowSize / length;
                    dy *= arrowSize / length;
                    path.moveTo(screen[0] - dx + 0.5 * dy, screen[1] - dy - 0.5 * dx);
                    path.lineTo(screen[0], screen[1]);
                    path.lineTo(screen[0] - dx - 0.5 * dy, screen[1] - dy + 0.5 * dx);
                }
            }
        }
    }

    /** Sets the screen point of the curve at the fraction; it is left as it was where the curve is not drawn. */
    public final void locate(double fraction, Point2D screenPoint) {
        if (project(fraction, point, screen)) {
            screenPoint.setLocation(screen[0], screen[1]);
        }
    }

    /** Draws the collected segments with the current colour. */
    public final void flush() {
        Stroke saved = graphics.getStroke();
        graphics.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        graphics.draw(path);
        graphics.setStroke(saved);
        // Reset so the same segments are not drawn again at the next flush.
        path.reset();
    }

    /** Forgets the labels placed so far, so that the next ones may overlap them. */
    public final void flushLabels() {
        placed.clear();
    }

    /** Draws a label at the given fraction of the curve; a null text draws nothing. */
    public final void drawLabel(double fraction, String text) {
        if (text == null || !project(fraction, point, screen)) {
            return;
        }
        // The direction of the curve at the label, from a point a little further on.
        double step = fraction + 1.0 / STEPS <= 1.0 ? 1.0 / STEPS : -1.0 / STEPS;
        double dx = 1.0, dy = 0.0;
        if (project(fraction + step, ahead, screenAhead)) {
            // The sign turns a backward difference into the forward direction of the curve.
            dx = (screenAhead[0] - screen[0]) * Math.signum(step);
            dy = (screenAhead[1] - screen[1]) * Math.signum(step);
            double length = Math.sqrt(dx * dx + dy * dy);
            if (length > 0.0) {
                dx /= length;
                dy /= length;
            } else {
                // Horizontal when the two points coincide; also the default when the point ahead
                // is hidden.
                dx = 1.0;
                dy = 0.0;
            }
        }
        placeLabel(screen[0], screen[1], dx, dy, text);
    }

    /** Draws the same label at count + 1 fractions evenly spread from one fraction to another. */
    public final void drawLabelSpan(double from, double to, long count, String text) {
        for (long i = 0; i <= count; i++) {
            // Count 0 gives one label at from; count 2 from 0 to 1 gives 0, 0.5 and 1.
            drawLabel(count == 0 || i == 0 ? from : i == count ? to : from + (to - from) * i / count, text);
        }
    }

    /** Draws at count + 1 fractions from one fraction to another the formatted fraction. */
    public final void drawLabelSpan(double from, double to, long count, ValueFormatter format) {
        for (long i = 0; i <= count; i++) {
            double fraction = count == 0 || i == 0 ? from : i == count ? to : from + (to - from) * i / count;
            drawLabel(fraction, format.format(fraction));
        }
    }

    /** Places a label at a screen point where the curve runs in the unit direction (dx, dy). */
    private void placeLabel(double x, double y, double dx, double dy, String text) {
        FontMetrics metrics = graphics.getFontMetrics();
        int width = metrics.stringWidth(text);
        // Height taken as ascent minus descent.
        int ascent = metrics.getAscent() - metrics.getDescent();

        // Text runs along (ux, uy), and (nx, ny) points to its side of the curve: away from the
        // image centre when outside, toward it when inside.
        double ux = 1.0, uy = 0.0;
        if (orientation == LineOrientation.PARALLEL) {
            ux = dx;
            uy = dy;
        } else if (orientation == LineOrientation.PERPENDICULAR) {
            ux = -dy;
            uy = dx;
        }
        // Keeps the text running left to right, never upside down.
        if (ux < 0.0) {
            ux = -ux;
            uy = -uy;
        }
        double nx = -dy, ny = dx;
        // The origin is the image centre, so this turns the normal away from it.
        if (nx * x + ny * y < 0.0) {
            nx = -nx;
            ny = -ny;
        }
        if (anchor == TextAnchor.INSIDE) {
            nx = -nx;
            ny = -ny;
        }

        // Distance from the label's centre to its edge along the normal.
        double along = Math.abs(nx * ux + ny * uy), across = Math.abs(-nx * uy + ny * ux);
        // Half the label's extent along the normal, so its edge, not its centre, lies labelOffset
        // from the curve.
        double half = anchor == TextAnchor.OVERLAPPING ? 0.0 : 0.5 * (width * along + ascent * across);
        double shift = anchor == TextAnchor.OVERLAPPING ? 0.0 : labelOffset + half;
        double cx = x + nx * shift, cy = y + ny * shift;

        // A square of side max(width, ascent) plus gap on each side; the first label placed wins
        // over later overlapping ones.
        int extent = (int) Math.ceil(0.5 * Math.max(width, ascent));
        Rectangle box = new Rectangle((int) Math.floor(cx) - extent - gap, (int) Math.floor(cy) - extent - gap,
            2 * (extent + gap), 2 * (extent + gap));
        for (Rectangle other : placed) {
            if (other.intersects(box)) {
                return;
            }
        }
        placed.add(box);

        AffineTransform saved = graphics.getTransform();
        graphics.translate(cx, cy);
        graphics.rotate(Math.atan2(uy, ux));
        // Centred on (cx, cy) in the rotated frame.
        graphics.drawString(text, -0.5F * width, 0.5F * ascent);
        graphics.setTransform(saved);
    }
}
