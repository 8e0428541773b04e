/*
 * Measures the distance between a point on a first orbit, which must lie in the reference plane
 * with zero argument of periapsis, and a point on a second orbit offset by a constraint vector.
 * initialize caches both orbits' shape and orientation terms. evaluate takes a true anomaly on
 * each orbit, recomputes only the position whose angle changed, and stores the squared distance.
 * Angles beyond an open orbit's bound give an infinite distance, so a minimizing search turns away
 * from them.
 */
package syvidor;

final class SolutionPoint implements SearchPoint {
    private double semiMajor1;
    private double eccentricity1;
    private double semiLatus1;
    private double semiMajor2;
    private double eccentricity2;
    private double inclination2;
    private double argPeriapsis2;
    private double node2;
    private double semiLatus2;
    private double cosInclination2;
    private double sinInclination2;
    private double cosNode2;
    private double sinNode2;
    /**
     * Products of the orientation terms that evaluate reuses when rotating the second orbit.
     */
    private double nodeFactor1;
    private double nodeFactor2;
    private double cosArg2;
    private double sinArg2;
    /**
     * The constraint vector, added only to the second orbit's position.
     */
    private double originX;
    private double originY;
    private double originZ;
    private double projX1;
    private double projY1;
    private double projX2;
    private double projY2;
    private double projZ2;
    /**
     * Bounds from TrajectorySolver.angleBound, checked only when the absolute eccentricity is at
     * least 1.
     */
    private double limit1;
    private double limit2;
    private double trueAnomaly1;
    private double trueAnomaly2;
    private double distanceSquared;

    public SolutionPoint() {
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        StringBuilder sb;
        (sb = new StringBuilder()).append("distance = ").append(Math.sqrt(this.distanceSquared) * 6.684587122268445e-12);
        sb.append(", trueAnom1 = ").append(Math.toDegrees(this.trueAnomaly1));
        sb.append(", trueAnom2 = ").append(Math.toDegrees(this.trueAnomaly2));
        return sb.toString();
    }

    @Override
    public final double getRootDistance() {
        return Math.sqrt(this.distanceSquared);
    }

    @Override
    public final double getDistanceSquared() {
        return this.distanceSquared;
    }

    @Override
    public final double getAngle1() {
        return this.trueAnomaly1;
    }

    @Override
    public final double getAngle2() {
        return this.trueAnomaly2;
    }

    @Override
    public final void initialize(EllipticElements elements1, EllipticElements elements2, Vector32 constraints) {
        EllipticElements el1, el2;
        Vector32 rp1;
        boolean isNormal;
        el1 = elements1;
        el2 = elements2;
        rp1 = constraints;
        // The first orbit must already be in its own frame, as TrajectorySolver.solve prepares it;
        // otherwise this throws.
        isNormal = el1.getInclination() == 0.0 && el1.getArgumentOfPeriapsis() == 0.0 && el1.getMeanAnomaly() == 0.0;
        if (!isNormal) {
            throw new IllegalArgumentException();
        }

        this.semiMajor1 = el1.getSemiMajorAxis();
        this.eccentricity1 = el1.getEccentricity();
        // For a = 2 and e = 0.5, the semi-latus rectum is 2 * |1 - 0.25| = 1.5; the absolute value
        // keeps it positive when e > 1.
        this.semiLatus1 = this.semiMajor1 * Math.abs(1d - this.eccentricity1 * this.eccentricity1);
        this.semiMajor2 = el2.getSemiMajorAxis();
        this.eccentricity2 = el2.getEccentricity();
        this.inclination2 = el2.getInclination();
        this.argPeriapsis2 = el2.getArgumentOfPeriapsis();
        this.node2 = el2.getAscendingNode();
        this.semiLatus2 = this.semiMajor2 * Math.abs(1d - this.eccentricity2 * this.eccentricity2);
        // evaluate takes each pair crosswise: cosNode2 holds the sine of the node, and so on.
        this.cosInclination2 = MathUtil.sin(this.inclination2);
        this.sinInclination2 = MathUtil.cos(this.inclination2);
        this.cosNode2 = MathUtil.sin(this.node2);
        this.sinNode2 = MathUtil.cos(this.node2);
        this.nodeFactor1 = this.cosNode2 * this.sinInclination2;
        this.nodeFactor2 = this.sinNode2 * this.sinInclination2;
        this.cosArg2 = MathUtil.sin(this.argPeriapsis2);
        this.sinArg2 = MathUtil.cos(this.argPeriapsis2);
        this.originX = rp1.getX();
        this.originY = rp1.getY();
        this.originZ = rp1.getZ();

        this.limit1 = TrajectorySolver.angleBound(el1);
        this.limit2 = TrajectorySolver.angleBound(el2);

        // NaN never equals any angle, so the first evaluate computes both positions, and the
        // distance stays infinite until then.
        this.trueAnomaly1 = Double.NaN;
        this.trueAnomaly2 = Double.NaN;
        this.distanceSquared = Double.POSITIVE_INFINITY;
    }

    @Override
    public final void evaluate(double angle1, double angle2) {
        double cosAnom, sinAnom, factor, x, y, z;
        boolean isNeededAnom;
        isNeededAnom = false;
        // An unchanged angle keeps its cached position.
        if (this.trueAnomaly1 != angle1) {
            this.trueAnomaly1 = angle1;
            // Past the bound the cached projX1/projY1 go stale, so the distance must be infinite.
            if (Math.abs(this.eccentricity1) >= 1d && Math.abs(angle1) > this.limit1)
                isNeededAnom = true;
            else {
                // For e = 0.5, p = 1.5 and angle 0, factor = 1.5 / 1.5 = 1, giving the point (1,
                // 0).
                cosAnom = MathUtil.sin(angle1);
                sinAnom = MathUtil.cos(angle1);
                factor = this.semiLatus1 / (1d + this.eccentricity1 * sinAnom);
                this.projX1 = factor * sinAnom;
                this.projY1 = factor * cosAnom;
            }
        }

        if (this.trueAnomaly2 != angle2) {
            this.trueAnomaly2 = angle2;
            if (Math.abs(this.eccentricity2) >= 1d && Math.abs(angle2) > this.limit2)
                isNeededAnom = true;
            else {
                cosAnom = MathUtil.sin(angle2);
                sinAnom = MathUtil.cos(angle2);
                factor = this.semiLatus2 / (1d + this.eccentricity2 * sinAnom);
                // Rotates the in-plane point by the argument of periapsis: x = r cos(ω + ν), y = r
                // sin(ω + ν).
                x = factor * (this.sinArg2 * sinAnom - this.cosArg2 * cosAnom);
                y = factor * (this.cosArg2 * sinAnom + this.sinArg2 * cosAnom);
                // Applies the node and inclination rotations, then shifts by the constraint
                // vector.
                this.projX2 = x * this.sinNode2 - y * this.nodeFactor1 + this.originX;
                this.projY2 = x * this.cosNode2 + y * this.nodeFactor2 + this.originY;
                this.projZ2 = y * this.cosInclination2 + this.originZ;
            }
        }

        // The limit tests are repeated because isNeededAnom only covers angles that changed in
        // this call.
        if (isNeededAnom || (Math.abs(this.eccentricity1) >= 1d && Math.abs(angle1) > this.limit1)
                || (Math.abs(this.eccentricity2) >= 1d && Math.abs(angle2) > this.limit2)) this.distanceSquared = Double.POSITIVE_INFINITY;
        else {
            double dx = this.projX1 - this.projX2;
            double dy = this.projY1 - this.projY2;
            // The first orbit lies in the z = 0 plane, so dz is the second point's height alone.
            double dz = this.projZ2;
            this.distanceSquared = dx * dx + dy * dy + dz * dz;
        }
    }

    @Override
    public final void wrapAngles() {
        this.trueAnomaly1 = TrajectorySolver.wrapAngle(this.trueAnomaly1);
        this.trueAnomaly2 = TrajectorySolver.wrapAngle(this.trueAnomaly2);
    }

    @Override
    public final boolean isNear(SearchPoint point) {
        // Inclusive tolerance of about 0.0091 on each angle: (0.1, 0.2) is near (0.105, 0.209) but
        // not near (0.105, 0.21).
        if (this.trueAnomaly1 - 0.00909090909090909d <= point.getAngle1() && point.getAngle1() <= 0.00909090909090909d + this.trueAnomaly1 && this.trueAnomaly2 - 0.00909090909090909d <= point.getAngle2() && point.getAngle2() <= this.trueAnomaly2 + 0.00909090909090909d)
            return true;
        return false;
    }
}
