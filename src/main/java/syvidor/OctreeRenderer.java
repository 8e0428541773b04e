package syvidor;

/** Draws the visible stars of a set of magnitude bands by walking the octree of each band. */
public final class OctreeRenderer
{
    /** Creates the {@code OctreeRenderer}.
     * @param  visibleSize   the image size
     * @param  image        the screen image
     * @param  sink         the screen image overlay */
    public OctreeRenderer(
        final ImageSize visibleSize,
        final GraphicsSink image,
        final MarkerRaster sink)
    {
        view = visibleSize;
        canvas = image;
        this.sink = sink;
        // The painter shares the same view, image and overlay as this renderer.
        pointPainter = new StarPainter(visibleSize, image, sink);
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


    /** Returns the {@code OctreeRenderer} name. */
    public final String toString()
    {
        return getClass().getName();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Draws the stars of {@code mags} that lie in the camera's field of view at {@code time}. */
    public final void render(
        final MagnitudeBandSet mags,
        final double time)
    {
        // A null band set draws nothing.
        if (mags == null) {
            return;
        }
        this.time = time;

        // View settings are captured once per render, and the tree walk reads these fields.
        frame = view.frame;
        scale = view.scale;
        scaleSquared = scale * scale;
        density = view.intensity;
        drawAsDots = view.drawAsDots;
        drawAll = view.drawAll;

        // The screen limits in pixels, with a margin of 10 pixels on each side.
        maxX = view.width / 2 + 10;
        // Example: a width of 800 gives maxX 410 and minX -410. The limits stay symmetric, so
        // later code uses minX and minY for the half-diagonal.
        minX = -maxX;
        maxY = view.height / 2 + 10;
        minY = -maxY;

        if (view.aberrationCorrection) {
            final AxisRotation rotation = frame.getRotation();
            // Third row of the camera rotation.
            cameraPos.set(rotation.getM20(), rotation.getM21(), rotation.getM22());
            // 1.1126500560536183e-17 is about 1 / c^2 in s^2/m^2
            final float betaFactor = (float)(1.0 - Math.sqrt(1.1126500560536183e-17)
                                                   * view.viewpointVelocity.dot(cameraPos));
            // When betaFactor is below 1 the limits are widened by its inverse to the fourth
            // power. They are never narrowed.
            final float invBetaFactor = 1.0f / betaFactor;

            // increase the limits on the viewing window
            if (invBetaFactor > 1.0f) {
                // Example: an inverse of 1.1 gives a factor of about 1.464, so maxX grows from 410
                // to about 600.
                final float invBetaSquared = invBetaFactor * invBetaFactor;
                final float invBetaFourth = invBetaSquared * invBetaSquared;
                maxX *= invBetaFourth;
                minX *= invBetaFourth;
                maxY *= invBetaFourth;
                minY *= invBetaFourth;
            }
        }

        // Half the screen diagonal including margins. For 800 by 600 this is sqrt(410² + 310²),
        // about 514 pixels.
        diagonal = Math.sqrt(minX * minX + minY * minY);
        // Distance in pixels from the eye to a screen corner, with the zoom as the depth.
        // isNodeVisible uses it as the cone's hypotenuse.
        diagonalScaled = Math.sqrt(minX * minX + minY * minY + scaleSquared);
        angle = MathUtil.atan(scale * diagonal / scaleSquared);
        if (angle < 0.0) {
            angle += Math.PI;  // angle lies in [0, pi)
        }

        // The painter was built with the same ImageSize, so the colour model gets the observer
        // state of this view.
        pointPainter.colorModel.viewpointPosition = pointPainter.view.viewpointPosition;
        pointPainter.colorModel.viewpointVelocity = pointPainter.view.viewpointVelocity;
        pointPainter.colorModel.aberrationCorrection = pointPainter.view.aberrationCorrection;
        pointPainter.colorModel.lightTimeCorrection = pointPainter.view.lightTimeCorrection;
        pointPainter.colorModel.colorshift = pointPainter.view.colorshift;

        // every band is drawn when drawing all stars or beyond ten light years (9.4607304725808E16 m)
        boolean drawAll = (view.drawAll
                           || (Math.sqrt(view.viewpointPosition.getNormSquared()) > 9.4607304725808E16));
        // This local drawAll shadows the field. The field keeps view.drawAll alone for the plus
        // markers in renderStrip.
        final double magnitudeCutoff = view.getLimitingMagnitude();

        // Bands are walked from the last to the first.
        for (int i = mags.magnitudeBands.length; --i >= 0; ) {
            final MagnitudeBand band = mags.magnitudeBands[i];
            if (drawAll  ||  band.minimumMagnitude < magnitudeCutoff) {
                // walk the band's tree from its root down to the leaves
                visitNode(band.bands);
            }
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Tests the given node and, if it's visible, traverses "down" (toward the child nodes). */
    private void visitNode(final OctreeNode3 node)
    {
        // Thread.interrupted() also clears the interrupt flag.
        if (Thread.interrupted()) {
            return;
        }

        if (isNodeVisible(node) == false) {
            return;  // failed visibility test, stop going down this node
        }

        // Type 0 is a branch and type 1 an object leaf. Any other type is treated as a plain leaf.
        if (node.getType() == 0) {
            // branch node: visit all eight children
            final BranchNode that = (BranchNode)node;
            int i = 8;
            while (--i >= 0) {
                visitNode(that.children[i]);
            }

            return;
        }

        if (node.getType() == 1) {
            final ObjectLeafNode that = (ObjectLeafNode)node;

            int i = that.count;
            while (--i >= 0) {
                renderSheet(that, i);
            }

            return;
        }

        final LeafNode that = (LeafNode)node;

        int i = that.getStarCount();
        while (--i >= 0) {
            renderStrip(that, i);
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Draws one star of an object leaf with the {@link StarPainter}. */
    private void renderSheet(
        final ObjectLeafNode node,
        final int index)
    {
        final Star body = node.stars[index];

        final ProjectedPoint projPos = hit;
        projPos.project(body, time, view);
        // Rejects a depth of exactly zero and NaN as well as negative depths.
        if (!(projPos.relative.z > 0.0)) {
            return;  // center is behind the camera, don't draw
        }

        final float splatX = projPos.screenX;
        final float splatY = projPos.screenY;
        // Strict bounds, so a point exactly on a limit is dropped, and NaN coordinates fail every
        // test.
        if (!(minX < splatX  &&  splatX < maxX  &&  minY < splatY  &&  splatY < maxY)) {
            // off-screen, don't draw
            return;
        }

        // setPoint must come first because it computes the colour and brightness that draw uses.
        pointPainter.setPoint(projPos);
        pointPainter.draw();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Draws one star of a plain leaf directly to the marker raster. */
    private void renderStrip(
        final LeafNode node,
        final int index)
    {
        // position at the current time from the stored position and velocity
        worldPos.set(node.getPositionX(index) + node.getVelocityX(index) * time,
                     node.getPositionY(index) + node.getVelocityY(index) * time,
                     node.getPositionZ(index) + node.getVelocityZ(index) * time);

        // The light-time step also runs when only the colour shift is on. It overwrites worldPos
        // with the corrected position.
        if (view.aberrationCorrection || view.colorshift) {
            body.getPosition().copyFrom(worldPos);
            LightTimeSolver.retardPosition(view.viewpointPosition, view.viewpointVelocity, body, time,
                                                     view.aberrationCorrection, worldPos);
        }

        // From here on worldPos is in camera space.
        worldPos.transform(frame);  // translate and rotate into camera space
        final double sz = worldPos.z;
        if (!(sz > 0.0)) {
            // star is behind the camera
            return;
        }
        // Perspective divide. Example: x = 2, z = 10 and scale = 1000 give splatX = 200.
        final double scaleFactor = scale / sz;
        final float splatX = (float)(scaleFactor * worldPos.x);
        final float splatY = (float)(scaleFactor * worldPos.y);
        if (!(minX < splatX  &&  splatX < maxX  &&  minY < splatY  &&  splatY < maxY)) {
            // star is off-screen
            return;
        }

        // 4.84892180964E17 m^2 is the square of the solar radius (6.96342E8 m)
        final double distanceSquared = worldPos.getNormSquared();
        // Every star is treated as having the solar radius here. A non-positive clearance means
        // the viewer is within that radius, so nothing is drawn.
        final double clearanceSquared = distanceSquared - 4.84892180964E17;
        if (!(clearanceSquared > 0.0)) {
            return;
        }

        double brightness = node.getLuminosity(index);

        if (view.colorshift) {
            body.setLuminosity(brightness);
            brightness = ForceFunctions.INSTANCE.computeFlux(view.viewpointPosition, view.viewpointVelocity, body,
                                                              time);
        }

        // Inverse-square flux, scaled by the view density.
        final double intensity = density * (brightness / (4.0 * Math.PI * distanceSquared));

        // Same visibility threshold as StarPainter.draw.
        if (intensity > 0.008) {
            int color = node.getColor(index);

            if (view.colorshift) {
                body.color = color;
                color = ForceFunctions.INSTANCE.computeColor(view.viewpointPosition, view.viewpointVelocity, body,
                                                              time);
            }

            // starPixelSize / clearanceSquared is the squared projected radius, as in
            // ProjectedPoint.projectedSize. Example: scale 1000 at 1e11 m gives about 48.5, a
            // radius near 7 pixels. Comparing squares avoids a square root for glows.
            final double starPixelSize = scaleSquared * 4.84892180964E17;
            if (starPixelSize < clearanceSquared * 0.04000000283122063) {
                // projected radius below 0.2 pixels (0.2f squared)
                sink.drawGlow(splatX, splatY, color, intensity);
            }
            else {
                final float splatRadius = (float)Math.sqrt(starPixelSize / clearanceSquared);
                sink.drawHalo(splatX, splatY, splatRadius, color, intensity);
            }
        }

        // Uses the field drawAll, which holds view.drawAll only, not the wider local flag from
        // render.
        if (drawAll  &&  (intensity < 1.0f  ||  drawAsDots == false)) {
            final int color = node.getColor(index);
            sink.drawPlus(splatX, splatY, color);
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Tests whether the bounding sphere of the given node may reach into the view.
     *
     * @param node the node being tested.
     * @return {@code true} if its visible, {@code false} if not.
     */
    private boolean isNodeVisible(final OctreeNode3 node)
    {
        // node.center is copied so that transform does not move the node itself.
        tmpVec.copyFrom(node.center);  // make a temporary copy...
        tmpVec.transform(frame);  // and translate+rotate it
        final double centerDistanceSquared = tmpVec.getNormSquared();
        final double nRadius = node.getRadius();
        final double radiusSq = nRadius * nRadius;

        // A viewer inside the bounding sphere always counts as visible.
        if (centerDistanceSquared < radiusSq) {
            // the viewer is inside the node's bounding sphere
            return true;
        }

        // entirely behind the camera
        if (tmpVec.z < -nRadius) {
            return false;
        }

        // outside the cone around the view direction that covers the screen
        if (!(tmpVec.z * diagonalScaled >=
            scale * Math.sqrt(centerDistanceSquared - radiusSq) - nRadius * diagonal)) {
            // Reached when the angle between the view axis and the node centre exceeds the
            // half-angle to the screen corner plus the sphere's angular radius. That is the
            // inequality cos(centre angle) < cos(half-angle + sphere angle) written without
            // division.
            return false;
        }

        return true;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    private ImageSize view;
    private GraphicsSink canvas;
    private MarkerRaster sink;

    private StarPainter pointPainter;
    private double time;
    private PositionVelocityPair frame;
    private double scale;
    private double scaleSquared;
    private double density;
    private boolean drawAsDots;
    private boolean drawAll;
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private double diagonal;
    private double diagonalScaled;
    private double angle;

    private final ProjectedPoint hit = new ProjectedPoint();
    private final MutableVector3 tmpVec = new MutableVector3();

    // Position of the current star, set by renderStrip().
    private final MutableVector3 worldPos = new MutableVector3();

    // Scratch star for the light-time and colour-shift corrections.
    private final Star body = new Star();

    private final Vector32 cameraPos = new Vector32();

    private final MutableVector3 vecA = new MutableVector3();
    private final MutableVector3 vecB = new MutableVector3();
    private final MutableVector3 vecC = new MutableVector3();
    private final MutableVector3 vecD = new MutableVector3();
    private final MutableVector3 vecE = new MutableVector3();
    private final MutableVector3 vecF = new MutableVector3();
    private final MutableVector3 vecG = new MutableVector3();
    private final MutableVector3 vecH = new MutableVector3();
}
