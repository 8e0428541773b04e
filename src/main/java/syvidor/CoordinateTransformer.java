/*
 * Shifts image points by a latitude correction worked out in the frame of the body the viewer
 * stands on. update finds the selected body, places the viewer on its surface and builds
 * bodyRotation and its inverse, transform. The frame methods lift a 2D point to 3D, rotate it into
 * the body frame, move its latitude by a RefractionModel correction and rotate it back. They write
 * the result into the passed point. transformPoint and transformAwtPoint run update first, while
 * the other two reuse whatever update last computed.
 */
package syvidor;

import java.awt.Point;
import java.awt.geom.Point2D;

public final class CoordinateTransformer {
    /**
     * Model used by transformPoint and inverseTransformPoint.
     */
    private static final RefractionModel SOURCE_FRAME;

    /**
     * Model used by transformAwtPoint and transformPoint2D.
     */
    private static final RefractionModel TARGET_FRAME;

    private Document document;

    private ImageSize imageSize;

    private CelestialBody body;

    /**
     * Viewer's location on the body's shape, filled by update; its elevation is passed to every
     * correction.
     */
    private Position position;

    /**
     * Inverse of bodyRotation; it turns image-frame vectors into the body frame.
     */
    private ClipRegion transform;

    private ClipRegion bodyRotation;

    /**
     * Scratch vector shared by update and applyFrame.
     */
    private MutableVector3 vector;

    private SphericalCoordinates rotation;

    static {
        SOURCE_FRAME = Refraction.model;
        TARGET_FRAME = new WrappedRefractionModel(Refraction.baseModel);
    }

    public CoordinateTransformer(Document document, ImageSize imageSize) {
        position = new Position();
        transform = new ClipRegion();
        bodyRotation = new ClipRegion();
        vector = new MutableVector3();
        rotation = new SphericalCoordinates();
        this.document = document;
        this.imageSize = imageSize;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * Must run before the frame methods; with no observer on a body, body is null and points pass through
     * unchanged.
     */
    public final void update() {
        // Only a positional selection names a family, by location.refNo; a family with no star
        // also leaves body null.
        Body object = imageSize.selectionSpec.isPositional() ? document.bodySystem.getFamilyById(imageSize.selectionSpec.location.refNo) : null;
        body = object == null ? null : object.star;
        if (body != null) {
            RotatingBody orbit = body.orbit;
            // The orbit must already be at the system's current time; this is checked only when
            // assertions are enabled.
            assert orbit.getEpoch() == document.bodySystem.time;
            // Builds the viewer's offset from the body centre in the scratch vector.
            vector.copyFrom(imageSize.viewpointPosition);
            vector.subtract(body.getPosition());
            // The pole vector rotates the viewer offset into the body frame before it is located on
            // the surface.
            vector.transform(orbit.getPoleVector());
            orbit.shape.shape.fromCartesian(vector, position);
            // The frame rotation is multiplied on after the surface rotation. transform is a copy
            // of that product, inverted, so applying transform and then bodyRotation returns the
            // same vector.
            orbit.computeQuaternionAt(position, bodyRotation);
            bodyRotation.multiply(((FrameSpec) imageSize.frame).rotation);
            transform.set(bodyRotation);
            transform.invert();
        }
    }

    public final Point2D transformPoint(Point2D.Float point) {
        update();
        return inverseTransformPoint(point);
    }

    public final Point2D inverseTransformPoint(Point2D.Float point) {
        return applyFrame(point, SOURCE_FRAME);
    }

    public final Point2D transformAwtPoint(Point point) {
        update();
        return transformPoint2D(point);
    }

    public final Point2D transformPoint2D(Point2D point) {
        return applyFrame(point, TARGET_FRAME);
    }

    // moves the point along its meridian in the body's frame by the frame's latitude correction
    private Point2D applyFrame(Point2D point, RefractionModel frame) {
        if (body == null) {
            return point;
        }
        double r2;
        double r;
        // The image point becomes a 3D ray whose z is the image scale, and is then turned into the
        // body frame.
        vector.set(point.getX(), point.getY(), imageSize.scale);
        vector.transform(transform);
        double x = vector.x;
        double y = vector.y;
        double z = vector.z;
        r2 = x * x + y * y;
        // r is one over the horizontal length, so x·r and y·r are the longitude's cosine and sine,
        // z·r is the latitude's tangent, and d keeps the full length. Example: (3, 4, 0) gives r =
        // 0.2, d = 5, cosine 0.6, sine 0.8 and latitude 0.
        r = 1.0 / Math.sqrt(r2);
        double d = Math.sqrt(r2 + z * z);
        double cosLongitude = x * r;
        double sinLongitude = y * r;
        double tanLatitude = z * r;
        double latitude = MathUtil.atan(tanLatitude);
        // cosLatitude is taken as the non-negative root, so the corrected latitude is handled as
        // lying within ±90°.
        double sinLatitude = MathUtil.sin(latitude + frame.correction(latitude,
                        position.getElevation()));
        double cosLatitude = Math.sqrt(1.0 - sinLatitude * sinLatitude);
        // Rebuilds the vector at length d. With zero correction this is the rotated input, and
        // bodyRotation then returns it to (x, y, scale), leaving the point where it was.
        vector.set(d * cosLatitude * cosLongitude, d * cosLatitude * sinLongitude, d * sinLatitude);
        vector.transform(bodyRotation);
        // z is dropped, and the caller's own point object is changed and returned.
        point.setLocation(vector.x, vector.y);

        return point;
    }
}
