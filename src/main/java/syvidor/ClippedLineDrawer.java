/*
 * Projects pairs of 3D points onto an image plane centred on the origin by multiplying x and y by
 * scale divided by z. Segments with one end behind the viewer are extended from the visible end
 * toward the image edge. Optional pixel offsets shorten segments, and any segment lying wholly
 * past one edge is dropped. The remaining segments are collected in one shared path, which is
 * drawn every 1000 segments or on flush. Callers must call flush after their last add, or up to
 * 999 pending segments stay undrawn.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * Tests if lines intersects the clipping area and passes only the lines that are
 * not totally out of the visible area to graphics context.
 */
public final class ClippedLineDrawer {
    public ClippedLineDrawer(ImageSize size, Graphics2D graphics) {
	this.size = size;
	this.graphics = graphics;

	// The bounds sit half the image size either side of zero because projected coordinates are
	// centred on the origin; a width of 800 gives minX -400 and maxX 400.
	minX = -0.5 * size.width;
	maxX = -minX;
	minY = -0.5 * size.height;
	maxY = -minY;
    }

    public final String toString() {
	return getClass().getName();
    }

    public final void add(MutableVector3 vec1, MutableVector3 vec2) {
	// The offsets are cleared so that values left by the four-argument add do not shorten this
	// segment.
	startOffset = 0;
	endOffset = 0;
	clipAndAdd(vec1, vec2);
    }

    public final void add
	(MutableVector3 vec1, float startOffset, MutableVector3 vec2, float endOffset)
    {
	this.startOffset = startOffset;
	this.endOffset = endOffset;
	clipAndAdd(vec1, vec2);
    }

    public final void flush() {
	graphics.draw(path);
	path.reset();
	pendingCount = 0;
    }

    private void clipAndAdd(MutableVector3 vec1, MutableVector3 vec2) {
	// The projection factor doubles as a visibility test: a positive factor marks the point as in
	// front, and z of zero gives an infinite factor.
	double vec1Distance = size.scale / vec1.getZ();
	double vec1x = vec1.getX() * vec1Distance;
	double vec1y = vec1.getY() * vec1Distance;

	double vec2Distance = size.scale / vec2.getZ();
	double vec2x = vec2.getX() * vec2Distance;
	double vec2y = vec2.getY() * vec2Distance;

	// When neither factor is positive, nothing is added.
	if (vec1Distance > 0 && vec2Distance > 0) {
	    addSegment(vec1x, vec1y, vec2x, vec2y);
	}
	else if (vec1Distance > 0 || vec2Distance > 0) {
	    // one vector is behind: keep the visible end and extend the segment
	    // along its projected direction far enough to leave the visible area
	    double ex1 = vec2.getX() * vec1.getZ() - vec1.getX() * vec2.getZ();
	    double ey1 = vec2.getY() * vec1.getZ() - vec1.getY() * vec2.getZ();
	    // If either projected direction component is zero, the segment is dropped.
	    if (ex1 == 0 || ey1 == 0) {
		return;
	    }

	    if (vec1Distance > 0) {
		// The scale is chosen so the extension covers at least the distance from the visible end
		// past the far edge, in x or in y; with vec1x 100, width 800 and ex1 2, scale is 450 and x
		// moves by 900.
		double scale = Math.max
		    ((Math.abs(vec1x) + size.width) / Math.abs(ex1),
		     (Math.abs(vec1y) + size.height) / Math.abs(ey1));
		vec2x = vec1x + ex1 * scale;
		vec2y = vec1y + ey1 * scale;
	    }
	    else {
		double scale = Math.max
		    ((Math.abs(vec2x) + size.width) / Math.abs(ex1),
		     (Math.abs(vec2y) + size.height) / Math.abs(ey1));
		// The sign is reversed because here the extension runs from the visible vec2 back toward
		// vec1.
		vec1x = vec2x - ex1 * scale;
		vec1y = vec2y - ey1 * scale;
	    }
	    addSegment(vec1x, vec1y, vec2x, vec2y);
	}
    }

    /**
     * A segment is rejected only when both ends lie past the same edge, so a segment cutting near
     * a corner may still be drawn.
     */
    private boolean intersects(double x1, double y1, double x2, double y2) {
	if (x1 > maxX && x2 > maxX) {
	    return false;
	}
	if (x1 < minX && x2 < minX) {
	    return false;
	}
	if (y1 > maxY && y2 > maxY) {
	    return false;
	}
	if (y1 < minY && y2 < minY) {
	    return false;
	}
	return true;
    }

    private void addSegment(double x1, double y1, double x2, double y2) {
	// shorten the line by given number of pixels, if any specified

	if (startOffset > 0 || endOffset > 0) {
	    double dx = x1 - x2;
	    double dy = y1 - y2;
	    double length2 = dx * dx + dy * dy;
	    // A segment no longer than both offsets combined would vanish or reverse, so it is
	    // skipped; offsets of 3 and 4 drop any segment of length 7 or less.
	    if (length2 <= (startOffset + endOffset) * (startOffset + endOffset)) {
		return;
	    }

	    double invLength = 1.0 / Math.sqrt(length2);
	    double dxn = dx * invLength;
	    double dyn = dy * invLength;

	    x1 -= startOffset * dxn;
	    y1 -= startOffset * dyn;
	    x2 += endOffset * dxn;
	    y2 += endOffset * dyn;
	}

	if (intersects(x1, y1, x2, y2)) {
	    path.moveTo((float) x1, (float) y1);
	    path.lineTo((float) x2, (float) y2);
	    // Flushing at the limit keeps the path from growing without bound.
	    if (++pendingCount >= flushLimit) {
		flush();
	    }
	}
    }

    private ImageSize size;
    private Graphics2D graphics;

    private int flushLimit = 1000;
    private float startOffset = 0;
    private float endOffset = 0;

    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    private Path2D path = new Path2D.Float();
    private int pendingCount = 0;
}
