package syvidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Finds the star under a screen pixel by walking the octrees of the magnitude bands. */
public final class NearestHitFinder
{

    /** Creates the {@code NearestHitFinder}.
     * @param   visibleSize  the image size */
    public NearestHitFinder(final ImageSize visibleSize)
    {
        view = visibleSize;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Returns the {@code NearestHitFinder} name. */
    public final String toString()
    {
        return getClass().getName();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Finds the star at the given pixel: the nearest star whose disc covers the pixel or,
     * failing that, the largest one within 5 pixels.
     *
     * @param magnitudeBands the stars to search.
     * @param time the time of the scene.
     * @param xPixel the x-position of the click.
     * @param yPixel the y-position of the click.
     * @return a copy of the star found, or {@code null}. */
    public final Star findStar(
        final MagnitudeBandSet magnitudeBands,
        final double time,
        final int xPixel,
        final int yPixel)
    {
        if (magnitudeBands == null) {
            return null;
        }
        this.time = time;
        this.xPixel = xPixel;
        this.yPixel = yPixel;

        frame = view.frame;
        scale = view.scale;
        // twice the angle subtended by 2.5 pixels
        angle = MathUtil.atan(scale * 5.0 / (scale * scale - 6.25));
        // atan(5s / (s² - 6.25)) is the double-angle tangent of the angle whose tangent is 2.5 /
        // s. Below a scale of 2.5 the denominator is negative, hence the shift by pi.
        if (angle < 0.0) {
            angle += Math.PI;  // angle lies in [0, pi)
        }

        cosAngle = MathUtil.cos(angle);
        sinAngle = MathUtil.sin(angle);
        result = null;
        // The search state lives in fields, so calls on one finder must not overlap.
        bestDistance = Double.POSITIVE_INFINITY;
        bestScore = 0.0f;

        // every band is searched when drawing all stars or beyond ten light years (9.4607304725808E16 m)
        boolean drawAll = (view.drawAll
                           || (Math.sqrt(view.viewpointPosition.getNormSquared()) > 9.4607304725808E16));
        // Same band selection as OctreeRenderer.render.
        final double magnitudeCutoff = view.getLimitingMagnitude();

        for (int i = magnitudeBands.magnitudeBands.length; --i >= 0; ) {
            final MagnitudeBand mag = magnitudeBands.magnitudeBands[i];
            if (drawAll  ||  mag.minimumMagnitude < magnitudeCutoff) {
                // walk the band's tree from its root down to the leaves
                visitNode(mag.bands);
            }
        }

        return result;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Tests the given node and, if it's visible, traverses "down" (toward the child nodes). */
    private void visitNode(final OctreeNode3 node)
    {
        if (isNodeVisible(node) == false) {
            return;  // failed visibility test, stop going down this node
        }

        // Every non-branch node is read as a LeafNode here. Type 1 is told apart in visitStrip.
        if (node.getType() == 0) {
            // branch node: visit all eight children
            final BranchNode that = (BranchNode)node;
            int i = 8;
            while (--i >= 0) {
                visitNode(that.children[i]);
            }

            return;
        }

        final LeafNode that = (LeafNode)node;

        int i = that.getStarCount();
        while (--i >= 0) {
            visitStrip(that, i);
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Checks one star of a leaf against the click position. */
    private void visitStrip(
        final LeafNode node,
        final int index)
    {
        final Star body = node.getStar(index);

        // Only leaves whose type is not 1 have mass and radius recomputed before projection.
        if (node.getType() != 1) {
            // fill in mass and radius from the luminosity and temperature
            final double mass = SolarConversion.luminosityToMass(body.luminosity);
            body.setMass(mass);

            final double radius = SolarConversion.computeOrbitalFactor(body.getTemperature(),
                                                                        body.luminosity);
            body.setRadius(radius);
        }

        final ProjectedPoint projPos = point;
        projPos.project(body, time, view);
        final double sz = projPos.relative.z;
        if (!(sz > 0.0)) {
            return;  // star is behind the camera
        }

        final float symbolSize = projPos.projectedSize(view);
        // Also rejects NaN.
        if (!(symbolSize < Float.POSITIVE_INFINITY)) {
            return;  // the viewer is inside the star
        }

        final float dx = xPixel - projPos.screenX;
        final float dy = yPixel - projPos.screenY;
        final float dist2 = dx * dx + dy * dy;
        // symbolSize is a squared pixel radius, so this tests for a click inside the disc. Depth z
        // decides which disc is nearest.
        if (dist2 < symbolSize  &&  bestDistance > sz) {
            // the click lies on this star's disc and it is the nearest so far
            bestDistance = sz;
            // The result is a serialized copy, so it shares no object with the star handed out by
            // the leaf.
            result = deepCopy(body);
        }

        // With no disc hit yet, take the largest star within 5 pixels of the click.
        if (bestDistance == Double.POSITIVE_INFINITY) {
            // 25 is 5 pixels squared. On equal size the later star visited wins. A disc hit found
            // afterwards still replaces this result.
            if (25.0F > dist2  &&  bestScore <= symbolSize) {
                bestScore = symbolSize;
                result = deepCopy(body);
            }
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Tests whether the bounding sphere of the given node may reach into the cone around
     * the click direction.
     *
     * @param node the node being tested.
     * @return {@code true} if its visible, {@code false} if not.
     */
    private boolean isNodeVisible(final OctreeNode3 node)
    {
        offset.copyFrom(node.center);  // make a temporary copy...
        offset.transform(frame);  // and translate+rotate it

        // The squared distance is rebuilt from the root, so it matches the norm only up to
        // rounding.
        final double centerDistance = Math.sqrt(offset.getNormSquared());
        final double centerDistanceSq = centerDistance * centerDistance;
        final double nRadius = node.getRadius();
        final double radiusSq = nRadius * nRadius;

        if (centerDistanceSq < radiusSq) {
            // the viewer is inside the node's bounding sphere
            return true;
        }

        // entirely behind the camera
        if (offset.z < -nRadius) {
            return false;
        }

        tmpVec2.set(xPixel, yPixel, scale);
        tmpVec1.set(0, 0, 0);
        tmpVec1.add(offset);
        final double alpha = centerDistance * tmpVec2.dot(tmpVec1);
        final double nAltitude = Math.sqrt(centerDistanceSq - radiusSq) * sinAngle;
        final double nBase = nRadius * cosAngle;
        if (!(alpha >= (nAltitude - nBase))) {
            return false;
        }

        return true;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    private static Star deepCopy(final Star body)
    {
        // The copy holds only what writeTo writes and the stream constructor reads back.
        try {
            final ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
            final DataOutputStream outStream = new DataOutputStream(outByteStream);

            body.writeTo(outStream);

            final byte[] byteArray = outByteStream.toByteArray();
            final ByteArrayInputStream inByteStream = new ByteArrayInputStream(byteArray);
            final DataInputStream inStream = new DataInputStream(inByteStream);

            return new Star(inStream);
        }
        catch (final IOException e) {
            // The IOException is rethrown unchecked with a fixed message.
            throw new RuntimeException("'IOException' while copying!");
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    private ImageSize view;

    private int xPixel;
    private int yPixel;
    private double time;
    private PositionVelocityPair frame;
    private double scale;
    private double angle;
    private double cosAngle;
    private double sinAngle;
    private Star result;
    private double bestDistance;
    private float bestScore;

    private final Vector32 tmpVec1 = new Vector32();
    private final Vector32 tmpVec2 = new Vector32();

    private final ProjectedPoint point = new ProjectedPoint();

    private final MutableVector3 offset = new MutableVector3();
}
