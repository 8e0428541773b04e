/*
 * Turns pixels of the current view into answers about the scene: which body or catalog star lies
 * under a point, the angle between two points, and when a target crosses a set altitude as seen
 * from the viewpoint's reference body. It also builds short label strings for the viewpoint,
 * scale, position and field of view from the document's simulation, the view state and the
 * formatter. The rotation helpers share three scratch vectors held in fields, so one instance must
 * not run them from two threads at once.
 */
package syvidor;

/**
 * Package up the projections and various display strings for the UI.
 **/
public final
class SkyChart {

    Document document;

    Formatter units;

    ImageSize viewState;

    BodyList bodyList;

    private NearestHitFinder searcher;

    private TimeFormatter timeFormatter;

    /**
     * Scratch vectors that every rotation call overwrites. computeRotationBetween loads its inputs
     * here, and computeVectorRotation then normalizes them and rewrites them in the
     * opposite-vector case.
     */
    private Vector32 startVector = new Vector32();

    private Vector32 endVector = new Vector32();

    private Vector32 scratchVector = new Vector32();

    public SkyChart (Document document, Formatter formatter, ImageSize imageSize, BodyList bodyList) {
        this.document = document;
        this.units = formatter;
        this.viewState = imageSize;
        this.bodyList = bodyList;
        this.searcher = new NearestHitFinder(imageSize);
        this.timeFormatter = new TimeFormatter(document, formatter);
    }

    @Override
    protected final void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString () {
        return this.getClass().getName();
    }

    public final
    CelestialBody pickObjectAt (int x, int y) {
        Body body;
        // Returns null when no family is hit; otherwise returns the star of the picked family.
        if ((body = findNearestObject(x, y)) == null) {
            return null;
        }
        return body.star;
    }

    public final
    Body findNearestObject (int x, int y) {
        Simulation sim;
        BodySnapshot snapshot;
        Body result;
        double bestDistance;
        float bestScore;
        int index;
        int size;

        // size holds the x coordinate for the whole search. bestDistance and bestScore track the
        // two hit rules below separately.
        size = x;
        result = null;
        bestDistance =  Double.POSITIVE_INFINITY;
        bestScore = 0;
        snapshot = new BodySnapshot();
        sim = document.bodySystem;

        // Families are visited from last to first. The one the viewpoint is locked to is skipped,
        // so the observer's own body is never picked.
        for (index = sim.families.size(); --index >= 0; ) {

            Body family;
            double z;
            float apparentSize;
            float score;

            family = sim.getFamily(index);
            if (isLockedTo(family.star)) {
                continue;
            }
            snapshot.update(family, viewState);
            z = snapshot.position.z;
            // Only bodies in front of the viewer (positive depth) that are nearer than the last
            // disc hit are tested, and bodies of infinite apparent size are ignored.
            if (0 < z && z < bestDistance) {
                if ((apparentSize = snapshot.apparentSize(viewState)) < Float.POSITIVE_INFINITY) {
                    float dx;
                    float dy;
                    dx = size - snapshot.screenX;
                    dy = y - snapshot.screenY;
                    // score is the squared pixel distance. For a click at (100, 100) and a body at
                    // (103, 104) it is 9 + 16 = 25.
                    score = (dx * dx + dy * dy);
                    // A click inside the disc picks the body and lowers bestDistance, so a later
                    // family must be nearer to win this way.
                    if (score < apparentSize) {
                        result = family;
                        bestDistance = z;
                    }
                    // A click within 5 pixels picks the body if its apparent size is at least the
                    // largest seen so far; this rule leaves bestDistance alone. The squared
                    // distance must be under 25, so the 25 above just misses.
                    if (score < 5 * 5 && bestScore <= apparentSize) {
                        result = family;
                        bestScore = apparentSize;
                    }
                }
            }
        }
        return result;
    }
    public final
    Star projectAt (int x, int y) {
        Star result;
        // The primary catalog is searched first, and the secondary one only when the primary finds
        // nothing at the point.
        if ((result = projectPrimary(x, y)) == null) {
            result = projectSecondary(x, y);
        }
        return result;
    }

    public final
    Star projectPrimary (int x, int y) {
        MagnitudeBandSet body = StarCatalog.instance.stars;
        double time = document.bodySystem.time;
        return searcher.findStar(body, time, x, y);
    }

    public final
    Star projectSecondary (int x, int y) {
        MagnitudeBandSet body = StarCatalog2.INSTANCE.root;
        double time = document.bodySystem.time;
        return searcher.findStar(body, time, x, y);
    }

    final
    double findEvent (MutableVector3 target, ReadableVector motion, int type) {

        double startTime;
        double testTime;
        CelestialBody refBody;
        AxisRotation refOrientation;
        MutableVector3 testVector;
        SphericalCoordinates projector;
        Simulation sim;
        Location position;
        int identifier;

        sim = document.bodySystem;
        testTime = startTime = sim.time;
        // identifier counts the remaining passes. Each pass places the target at the previous
        // estimate testTime, so a moving target's estimate is refined five times.
        identifier = 5;
        position = viewState.selectionSpec.location;

        // Returns NaN when the viewpoint has no reference body, which formatEventTime shows as "-".
        if ((refBody = position.findBody(sim)) == null) {
            return Double.NaN;
        }

        // The reference body's orbit must already be evaluated at the simulation time, because its
        // pole vector is the frame used on every pass.
        if (!assertionsDisabled && refBody.orbit.getEpoch() != startTime) {
            throw new AssertionError();
        }

        refOrientation = refBody.orbit.getPoleVector();
        testVector = new MutableVector3();
        projector = new SphericalCoordinates();

        // a target without motion needs a single pass, a moving one is refined over several passes
        if (motion.equals(ReadableVector.ZERO)) {
            identifier = 1;
        }

        nextIteration:
        while (identifier-- > 0) {

            double h;
            double d;
            double latitude;
            double cosine;
            double cosilon;
            double rad;
            double diff;

            testVector.copyFrom(target);
            // The target is placed at the current estimate: target plus motion times the time
            // elapsed since the start. On the first pass that offset is zero.
            testVector.addScaled(motion, testTime - startTime);
            projector.setFromCartesian(testVector);
            projector.transform(refOrientation);
            // angles are scaled from one turn (2 pi) to 86164.090530833 per turn
            h = MathUtil2.normalizeAngle(projector.longitude - position.getLongitude());
            // Worked example: a longitude gap of pi/2 gives startTime + 0.25 * 86164.090530833,
            // about startTime + 21541.02.
            h = startTime + h * 0.15915494309189535 * 86164.090530833;
            latitude = position.getLatitude();
            d = projector.latitude;
            // rad is the altitude of the crossing: the horizon altitude setting when refraction is
            // applied, zero otherwise.
            rad = viewState.applyRefraction ? ForceLaw.horizonAltitude.getValue() : 0;

            cosine = MathUtil.sin(rad);
            cosine -= MathUtil.sin(latitude) * MathUtil.sin(d);
            cosilon = MathUtil.cos(latitude) * MathUtil.cos(d);
            // The spherical relation cos H = (sin rad - sin lat sin d) / (cos lat cos d) gives the
            // angular half-span H between the two crossings of altitude rad. The next line
            // converts it to time with the same scale as h.
            diff = MathUtil.acos(cosine / cosilon);
            diff = diff * 0.15915494309189535 * 86164.090530833;

            // type 0 picks the earlier crossing (h - diff), 1 the midpoint (h) and 2 the later
            // crossing (h + diff). Any other type throws on the first pass, after the geometry has
            // been computed.
            switch (type) {

                case 0:
                    testTime = h - diff;
                    continue nextIteration;

                case 1:
                    testTime = h;
                    continue nextIteration;

                case 2:
                    testTime = h + diff;
                    continue nextIteration;

                default:
                    throw new IllegalArgumentException();
            }
        }

        return testTime;
    }

    /**
     * Finds the angle at the eye between rays through two screen points, with eccentricity holding
     * scale squared. For a = (x1, y1, scale) and b = (x2, y2, scale), the numerator is |a x b| and
     * the denominator is a . b. A negative arctangent is raised by pi. Example: scale 100 with
     * points (0, -50) and (0, 50) gives 10000 / 7500, about 0.927 rad.
     */
    public final
    double computeAngle (double startX, double startY, double endX, double endY) {

        double eccentricity;
        double numerator;
        double denominator;
        double result;

        eccentricity = viewState.scale * viewState.scale;
        numerator = Math.sqrt((startX * endY - endX * startY) * (startX * endY - endX * startY) + eccentricity * ((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY)));
        denominator = startX * endX + startY * endY + eccentricity;
        result = MathUtil.atan(numerator / denominator);

        return result >= 0 ? result : result + Math.PI;
    }

    public final
    double computeViewAngle () {
        int screenHeight;
        screenHeight = viewState.height;
        // Finds the full vertical angle, from the top edge to the bottom edge of a screen centred
        // on the origin.
        return computeAngle(0, -0.5 * screenHeight, 0, 0.5 * screenHeight);
    }

    public static
    String formatAngle (double angle) {
        return UiUtils.formatAngle(angle);
    }

    public final
    String formatSeparation (float startX, float startY, float endX, float endY) {
        return formatAngle(computeAngle(startX, startY, endX, endY));
    }

    public final
    String describeScale () {
        String local;
        local = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Fixed", new Object[0]);
        return local + ": " + viewState.focusSpec.describe(document.bodySystem);
    }

    public static
    String describeFixedLabel () {
        return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Fixed2", new Object[0]);
    }

    public final
    String describeViewpoint () {

        String local;
        LocationHolder label;
        Body4 referenceBody;

        local = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Viewpoint", new Object[0]) + ": ";
        label = viewState.selectionSpec;
        referenceBody = label.resolve(document.bodySystem);

        // A selection that resolves to no body is shown as the localized Floating label instead of
        // being described.
        if (referenceBody == null) {
            local += LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Floating", new Object[0]);
        } else {
            local += label.describe(document.bodySystem);
        }
        return local;
    }

    public final
    String describePosition () {

        StringBuilder result;
        Body4 obj;
        LocationHolder label;

        label = viewState.selectionSpec;

        // A floating viewpoint describes its location directly. A resolved object that is not a
        // Body, or any listed body of infinite apparent size, gives the Viewpoint3 label instead
        // of coordinates.
        if (label.isFloating()) {
            return UiUtils.formatObjectInfo(label.location, units);
        }

        if ((obj = label.resolve(document.bodySystem)) != null && !(obj instanceof Body)) {
            return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Viewpoint3", new Object[0]);
        }

        for (int i = bodyList.bodies.size(); --i >= 0; ) {
            if (bodyList.get(i).apparentSize(viewState) == Float.POSITIVE_INFINITY) {
                return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Viewpoint3", new Object[0]);
            }
        }

        result = new StringBuilder();
        result.append("(");

        // This local units shadows the field, so the next line reaches the formatter through
        // this.units.
        Unit units;
        ReadablePosition origin;

        units = this.units.getUnit(ElementKey.T_DISTANCE);
        origin = viewState.viewpointPosition;
        result.append(units.format(origin.getX(), 4)).append(", ");
        result.append(units.format(origin.getY(), 4)).append(", ");
        result.append(units.format(origin.getZ(), 4)).append(") ").append(units.getLabel());

        return result.toString();
    }

    public final
    String describeDimensions () {
        SkyChart smth;
        double centerX;
        double centerY;
        double span;
        double angle;

        smth = this;
        centerX = 0;
        centerY = 0;
        // span is the full view width, since 2 * 0.5 cancels. The horizontal angle runs from edge
        // to edge across the centre line, and the result reads as width angle x height angle.
        span = 2 * 0.5 * viewState.width;
        angle = smth.computeAngle(centerX - 0.5 * span, centerY, centerX + 0.5 * span, centerY);
        return formatAngle(angle) + " x " + formatAngle(smth.computeViewAngle());
    }

    public static
    String describeFieldOfView () {
        return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FieldOfView2", new Object[0]);
    }

    //////////////////////////
    // Coordinate transform //
    //////////////////////////

    /**
     * Compute a rotation which will turn <code>v1</code> so that it is parallel to the Z axis.
     **/
    public final
    ClipRegion computeRotation (ReadablePosition v1, ClipRegion result) {
        return computeRotationBetween(v1, ReadablePosition.UNIT_Z, result);
    }

    /**
     * Compute a rotation which will turn <code>v1</code> so that it is parallel to <code>v2</code>.
     *
     * @param v1 the first vector.
     * @param v2 the second vector.
     **/
    public final
    ClipRegion computeRotationBetween (ReadablePosition v1, ReadablePosition v2, ClipRegion result) {
        // The inputs are copied into the scratch fields, so computeVectorRotation works on those
        // fields and never writes to v1 or v2.
        startVector.set(v1.getX(), v1.getY(), v1.getZ());
        endVector.set(v2.getX(), v2.getY(), v2.getZ());
        return computeVectorRotation(startVector, endVector, result);
    }

    /**
     * Compute a rotation which will turn vector <code>v1</code> so that it is parallel to <code>v2</code>.
     * If either vector is zero the identity is returned. A new result is created when <code>result</code>
     * is <code>null</code>.
     *
     * @param v1 the first vector.
     * @param v2 the second vector.
     **/
    public final
    ClipRegion computeVectorRotation (Vector32 v1, Vector32 v2, ClipRegion result) {

        double dot;
        double qx, qy, qz;
        double k;
        double w;

        if (result == null) {
            result = new ClipRegion();
        }
        if (v1.isZero() || v2.isZero()) {
            result.setIdentity();
            return result;
        }
        startVector.copyFrom(v1);
        startVector.normalize();
        endVector.copyFrom(v2);
        endVector.normalize();
        dot = startVector.dot(endVector);

        // Near dot = -1 the general formula divides by almost zero (1 / (1 + dot)), so nearly
        // opposite vectors take the reflection route instead.
        if (dot < -0.9999) {

            ReadableVector auxiliary;
            Vector32 src;
            Vector32 dst;
            double ax, ay, az;
            double sx, sy, sz, tx, ty, tz;
            double srcScale, dstScale, mixScale;

            ax = Math.abs(startVector.x);
            ay = Math.abs(startVector.y);
            az = Math.abs(startVector.z);
            // The auxiliary axis is the one along which startVector has its smallest component, so
            // the differences below stay well away from zero length.
            auxiliary = ax < ay ? ax < az ? ReadableVector.UNIT_X : ReadableVector.UNIT_Z : ay < az ? ReadableVector.UNIT_Y : ReadableVector.UNIT_Z;

            src = startVector;
            dst = endVector;

            // src and dst are the scratch fields themselves, rewritten here as auxiliary -
            // startVector and auxiliary - endVector. A reflection along auxiliary - v maps a unit
            // v onto the unit auxiliary axis.
            src.negate().add(auxiliary);
            dst.negate().add(auxiliary);

            sx = src.x;
            sy = src.y;
            sz = src.z;
            tx = dst.x;
            ty = dst.y;
            tz = dst.z;

            // nearly opposite vectors: product of the reflections along src and dst
            srcScale = 2.0 / src.getNormSquared();
            dstScale = 2.0 / dst.getNormSquared();
            mixScale = srcScale * dstScale * src.dot(dst);

            // The matrix is H_dst * H_src, with H_u = I - 2 u u^T / |u|^2. H_src carries
            // startVector to the auxiliary axis, and H_dst, which is its own inverse, carries that
            // axis on to endVector. Two reflections compose to a rotation.
            result.set(mixScale * tx * sx - dstScale * tx * tx - srcScale * sx * sx + 1.0,
                    mixScale * tx * sy - dstScale * tx * ty - srcScale * sx * sy,
                    mixScale * tx * sz - dstScale * tx * tz - srcScale * sx * sz,
                    mixScale * ty * sx - dstScale * ty * tx - srcScale * sy * sx,
                    mixScale * ty * sy - dstScale * ty * ty - srcScale * sy * sy + 1.0,
                    mixScale * ty * sz - dstScale * ty * tz - srcScale * sy * sz,
                    mixScale * tz * sx - dstScale * tz * tx - srcScale * sz * sx,
                    mixScale * tz * sy - dstScale * tz * ty - srcScale * sz * sy,
                    mixScale * tz * sz - dstScale * tz * tz - srcScale * sz * sz + 1.0);
            return result;
        }

        // q = startVector x endVector after both are normalized, so |q| is the sine of the angle
        // between them.
        scratchVector.copyFrom(startVector);
        scratchVector.crossWith(endVector);

        qx = scratchVector.x;
        qy = scratchVector.y;
        qz = scratchVector.z;

// rotation about the cross product q: dot * I + [q]x + q q^T / (1 + dot)
        w = 1 / (dot + 1);
        k = w * qx;

        // Worked example: from the x axis to the y axis, dot is 0, q = (0, 0, 1), w = 1 and k = 0.
        // The rows are (0, -1, 0), (1, 0, 0) and (0, 0, 1), which send (1, 0, 0) to (0, 1, 0).
        result.set(dot + k * qx, k * qy - qz, k * qz + qy, k * qy + qz, dot + w * qy * qy, w * qy * qz - qx, k * qz - qy, w * qy * qz + qx, dot + w * qz * qz);
        return result;
    }

    private
    boolean isLockedTo (CelestialBody familyOrStar) {

        LocationHolder label;
        label = viewState.selectionSpec;

        // The body the viewpoint is attached to counts as locked: either the selection names it by
        // number, or a floating location's type equals its number.
        if (label.isObject() && label.refNo == familyOrStar.number) {
            return true;
        }

        if (label.isFloating() && label.location.type == familyOrStar.number) {
            return true;
        }

        return false;
    }

    final
    String formatEventTime (double time) {

        String sample;
        TimeUnit timeUnit;
        int component;

        if (Double.isNaN(time)) {
            return "-";
        }

        timeUnit = (TimeUnit) units.getUnit(ElementKey.G_DATE);
        component = timeUnit.timeScale;

        if (component == TimeScale.BARYCENTRIC_TIME || component == TimeScale.UNIVERSAL_TIME || component == TimeScale.LOCAL_TIME) {
            // For these three time scales, time + 0.5 is formatted, the text up to the first
            // comma-space is dropped, and characters 8 to 11 are cut out. The remainder must be at
            // least 12 characters long.
            sample = timeFormatter.formatDate(time + 0.5);
            sample = sample.substring(sample.indexOf(", ") + 2);
            return sample.substring(0, 8) + sample.substring(12);
        } else {
            sample = timeFormatter.formatDate(time);
        }

        // Otherwise any characters after the last digit are cut off, and the text is then cut back
        // to begin at the last non-digit, which is kept. For example, "Day 17 abc" becomes "Day
        // 17" and then " 17".
        for (int length = sample.length(); --length >= 0; ) {
            if (Character.isDigit(sample.charAt(length))) {
                sample = sample.substring(0, length + 1);
                break;
            }
        }
        for (int length = sample.length(); --length >= 0; ) {
            if (!Character.isDigit(sample.charAt(length))) {
                sample = sample.substring(length);
                break;
            }
        }
        return sample;
    }

    /**
     * True when assertions are off for this class, which skips the epoch check in findEvent.
     */
    static final boolean assertionsDisabled = !SkyChart.class.desiredAssertionStatus();
}
