package syvidor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Draws the three axes of a frame as projected segments with labels and arrowheads. Image
 * coordinates are centred and span plus and minus half the viewport in each direction. The scratch
 * vectors, line and path are reused, so one instance must not draw from two threads at once.
 */
public final class AxisRenderer {
	private ImageSize viewport;
	private Graphics2D graphics;

	private final FrameSpec axisOrigin = new FrameSpec();
	private final FrameSpec rotatedAxis = new FrameSpec();
	private final MutableVector3 axisVec = new MutableVector3();
	private final MutableVector3 tipVec = new MutableVector3();
	private final Line2D line = new Line2D.Double();
	private final Path2D arrowPath = new Path2D.Float();

	private double xMin, xMax, yMin, yMax;
	private Ellipse2D ellipse = new Ellipse2D.Double();
	private Color dimColor = Color.GRAY;

	public AxisRenderer(ImageSize viewport, Graphics2D graphics) {
		this.viewport = viewport;
		this.graphics = graphics;
		xMin = -0.5 * viewport.width;
		xMax = -xMin;
		yMin = -0.5 * viewport.height;
		yMax = -yMin;
	}

	/**
	 * Each axis is drawn as a dim negative half and a full-colour positive half. The graphics
	 * colour is left as it was on entry.
	 */
	public final void draw(PositionVelocityPair origin) {
		axisOrigin.reset();
		if (origin != null) {
			axisOrigin.copyFrom(origin);
		}
		axisOrigin.applyPair((PositionVelocityPair) viewport.frame);
		rotatedAxis.copyFrom(axisOrigin);
		rotatedAxis.invert();

		axisVec.setZero();
		axisVec.transform(rotatedAxis);
		// If norm is zero, inv is infinite and every direction component becomes NaN. Every axis
		// test below then fails and nothing is drawn.
		final double norm = Math.sqrt(axisVec.getNormSquared());

		// direction of the axis
		final double inv = 1 / norm;
		final double dx = inv * axisVec.x;
		final double dy = inv * axisVec.y;
		final double dz = inv * axisVec.z;
		// The axis length grows with distance so that the far end projects well beyond the image.
		final double len = 1000 * norm;

		// two colors: an intense one for normal axes and a dim one for inverted axes
		final Color color = graphics.getColor();
		final Color color1 = color;
		final AxisRenderer self = this;
		// Each channel is halved, so (200, 100, 50) dims to (100, 50, 25). The Color is
		// reallocated only when the caller's colour changes. The dim colour is always opaque.
		final int i = color1.getRed() >>> 1;
		final int i1 = color1.getGreen() >>> 1;
		final int i2 = color1.getBlue() >>> 1;
		if (self.dimColor.getRed() != i
			|| self.dimColor.getGreen() != i1
			|| self.dimColor.getBlue() != i2) {
			self.dimColor = new Color(i, i1, i2);
		}
		final Color dimColor = self.dimColor;

		// x axis
		if (Math.abs(dx) < 0.999961923064171) {
			graphics.setColor(dimColor);
			axisVec.set(-len, 0, 0);
			tipVec.setZero();
			drawAxis(axisVec, tipVec, false, "x");

			graphics.setColor(color);
			axisVec.setZero();
			tipVec.set(len, 0, 0);
			drawAxis(axisVec, tipVec, true, "x");
		}

		// y axis
		if (Math.abs(dy) < 0.999961923064171) {
			graphics.setColor(dimColor);
			axisVec.set(0, -len, 0);
			tipVec.setZero();
			drawAxis(axisVec, tipVec, false, "y");

			graphics.setColor(color);
			axisVec.setZero();
			tipVec.set(0, len, 0);
			drawAxis(axisVec, tipVec, true, "y");
		}

		// z axis
		if (Math.abs(dz) < 0.999961923064171) {
			graphics.setColor(dimColor);
			axisVec.set(0, 0, -len);
			tipVec.setZero();
			drawAxis(axisVec, tipVec, false, "z");

			graphics.setColor(color);
			axisVec.setZero();
			tipVec.set(0, 0, len);
			drawAxis(axisVec, tipVec, true, "z");
		}
	}

	/**
	 * Draws an axis and its label elements.
	 */
	private void drawAxis(MutableVector3 tail, MutableVector3 tip, boolean showArrow, String label) {
		// This transforms the caller's vectors in place; they hold the transformed values
		// afterwards.
		tail.transform(axisOrigin);
		tip.transform(axisOrigin);

		/* compute image coordinates and check for showability */
		final double scale1 = viewport.scale / tail.z;
		double sx1 = scale1 * tail.x;
		double sy1 = scale1 * tail.y;
		final double scale2 = viewport.scale / tip.z;
		double sx2 = scale2 * tip.x;
		double sy2 = scale2 * tip.y;

		if (scale1 > 0 && scale2 > 0); // short segment under positive distances
		else if (scale1 > 0 || scale2 > 0) {
			// long line segment extending to infinite distances

			/*
			 * (dx,dy) = direction of projected segment as distance tends to infinity
			 */
			final double dx = tip.x * tail.z - tail.x * tip.z;
			final double dy = tip.y * tail.z - tail.y * tip.z;
			if (dx == 0 || dy == 0) {
				/*
				 * avoid possible zero division when limiting sx or sy; also, avoid drawing
				 * vertical or horizontal segments
				 */
				return;
			} else {
				if (scale1 > 0) {
					/*
					 * (sx2,sy2) = end of long segment beyond screen
					 */
					final double dist = Math.max((Math.abs(sx1) + viewport.width) / Math.abs(dx),
							(Math.abs(sy1) + viewport.height) / Math.abs(dy));
					sx2 = sx1 + dist * dx;
					sy2 = sy1 + dist * dy;
				} else {
					/*
					 * (sx1,sy1) = start of long segment beyond screen
					 */
					final double dist = Math.max((Math.abs(sx2) + viewport.width) / Math.abs(dx),
							(Math.abs(sy2) + viewport.height) / Math.abs(dy));
					sx1 = sx2 - dist * dx;
					sy1 = sy2 - dist * dy;
				}
			}
		} else {
			/*
			 * both distances non-positive (not showable)
			 */

			return;
		}
		drawLabeledArrow(sx1, sy1, sx2, sy2, showArrow, label);
	}

	/**
	 * Draws a segment clipped to the image with a label and an arrowhead near its end.
	 */
	private void drawLabeledArrow(double sx1, double sy1, double sx2, double sy2,
			boolean showArrow, String label) {
		final FontMetrics fontMetrics = graphics.getFontMetrics();
		final float labelLen = fontMetrics.stringWidth(label);
		final float labelHeight = .5f * fontMetrics.getHeight();
		final double xMin0 = -0.5 * viewport.width;
		final double xMax0 = -xMin0;
		final double yMin0 = -0.5 * viewport.height;
		final double yMax0 = -yMin0;

		/*
		 * segment start adjusted to image boundaries
		 */
		if (sx1 < xMin0) {
			sy1 -= (sx1 - xMin0) * (sy1 - sy2) / (sx1 - sx2);
			sx1 = xMin0;
		} else if (sx1 > xMax0) {
			sy1 -= (sx1 - xMax0) * (sy1 - sy2) / (sx1 - sx2);
			sx1 = xMax0;
		}
		if (sy1 < yMin0) {
			sx1 -= (sy1 - yMin0) * (sx1 - sx2) / (sy1 - sy2);
			sy1 = yMin0;
		} else if (sy1 > yMax0) {
			sx1 -= (sy1 - yMax0) * (sx1 - sx2) / (sy1 - sy2);
			sy1 = yMax0;
		}

		/*
		 * xMin0, xMax0, yMin0, yMax0 shrunk to ensure labels are displayed in the frame
		 * instead of near the border
		 */
		final double centeringTolerance = 2 * labelLen;
		final double xMin1 = xMin0 + centeringTolerance,
				xMax1 = xMax0 - centeringTolerance,
				yMin1 = yMin0 + centeringTolerance,
				yMax1 = yMax0 - centeringTolerance;

		final double dist = Point2D.distance(sx1, sy1, sx2, sy2);

		/*
		 * place the label one label width beyond the end of the segment
		 */
		final double dcx = labelLen * (sx2 - sx1) / dist;
		final double dcy = labelLen * (sy2 - sy1) / dist;
		double sx = sx2 + dcx;
		double sy = sy2 + dcy;

		/*
		 * keep the label inside the shrunk bounds by moving it along the segment
		 */
		if (sx < xMin1) {
			sy -= (sx - xMin1) * (sy - sy1) / (sx - sx1);
			sx = xMin1;
		} else if (sx > xMax1) {
			sy -= (sx - xMax1) * (sy - sy1) / (sx - sx1);
			sx = xMax1;
		}
		if (sy < yMin1) {
			sx -= (sy - yMin1) * (sx - sx1) / (sy - sy1);
			sy = yMin1;
		} else if (sy > yMax1) {
			sx -= (sy - yMax1) * (sx - sx1) / (sy - sy1);
			sy = yMax1;
		}
		double stemX = sx - dcx;
		double stemY = sy - dcy;

		/*
		 * skip everything if the segment points out of the border the label is held at
		 */
		if (sx1 < stemX && sx <= xMin1) {
			return;
		}
		if (sx1 > stemX && sx >= xMax1) {
			return;
		}
		if (sy1 < stemY && sy <= yMin1) {
			return;
		}
		if (sy1 > stemY && sy >= yMax1) {
			return;
		}

		/*
		 * draw label and arrow, unless a dim axis label lies well inside the image
		 */
		final boolean hideArrow = !showArrow && xMin1 < sx && sx < xMax1
			&& yMin1 < sy && sy < yMax1;
		if (!hideArrow) {
			graphics.drawString(label, (float) sx - .5f * labelLen, (float) sy + .5f * labelHeight);

			// dist2 runs from the start to the point one label width behind the label centre.
			final double dist2 = Point2D.distance(sx1, sy1, stemX, stemY);
			final double arrowXOffs = labelLen * (sx1 - stemX) / dist2;
			final double arrowYOffs = labelLen * (sy1 - stemY) / dist2;

			arrowPath.reset();
			arrowPath.moveTo((float) stemX, (float) stemY);

			/*
			 * draw an arrow whose base lies two label widths back along the segment
			 */
			stemX += arrowXOffs * 2;
			stemY += arrowYOffs * 2;
			arrowPath.lineTo((float) (stemX - arrowYOffs * 0.3), (float) (stemY + arrowXOffs * 0.3));
			arrowPath.lineTo((float) (stemX + arrowYOffs * 0.3), (float) (stemY - arrowXOffs * 0.3));

			/*
			 * complete arrow drawing
			 */
			arrowPath.closePath();
			graphics.fill(arrowPath);

			// After the shift, stemX and stemY are the arrow base, so the stem below ends there.
			// When the arrow is hidden, the stem ends one label width short of the label.
			if (dist2 < labelLen) {
				return; // no stem drawing
			}
		}

		/*
		 * draw arrow stem
		 */
		line.setLine(sx1, sy1, stemX, stemY);
		graphics.draw(line);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return this.getClass().getName();
	}
}
