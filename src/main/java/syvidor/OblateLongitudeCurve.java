/*
 * Traces a meridian of fixed longitude on an ellipsoid whose polar axis is z. A parameter t in
 * 0..1 is mapped to a geodetic latitude from -PI/2 to PI/2. updateShape fixes the eccentricity and
 * the longitude's sine and cosine, and it invalidates the angle cache. setParam then derives, for
 * each latitude, the prime-vertical factor, its square, and the radial and height scales.
 * positionAt and velocityAt both run through setParam before applying the frame transform.
 */
package syvidor;

/**
 * Define-by-longitude curves on oblate ellipsoids.
 */
public final class OblateLongitudeCurve implements Orbit {
    /**
     * Construct an OblateLongitudeCurve that returns results in the given frame. The default
     * parameters are unit radii and a longitude of 1.0 radians.
     */
    public OblateLongitudeCurve(FrameSpec spec) {
	transform = spec;
	setRadii(1.0, 1.0);
	setLongitude(1.0);
	// The cache already holds NaN from updateShape, so this call fills the latitude-dependent
	// values at once.
	setParam(1.0);
    }

    public final String toString() {
	StringBuilder buf = new StringBuilder(132);
	buf.append("equatorial radius = ").append(equatorialRadius);
	buf.append(", polar radius = ").append(polarRadius);
	buf.append(", longitude = ").append(Math.toDegrees(longitude)).append(" degrees");
	return buf.toString();
    }

    public final boolean isValid() {
	return true;
    }

    /**
     * Compute the position vector, given the state interpolation parameter <I>t</I>. The result is
     * relative to the frame center.
     */
    public final MutableVector3 positionAt(double t, MutableVector3 result) {
	setParam(paramToAngle(t));
	// track a meridian of constant longitude through the north and south pole

	double x = rScale * cosLongitude;
	double y = rScale * sinLongitude;
	double z = zScale;

	if (eccentricitySq != 0.0) {
	    // The 1 - e² factor turns the prime-vertical height into the ellipsoid z coordinate.
	    z *= (1.0 - eccentricitySq);
	}

	result.set(x, y, z);
	result.transform(transform);
	return result;
    }

    public final Vector32 velocityAt(double t, Vector32 result) {
	setParam(paramToAngle(t));

	// The tangent is taken with respect to the latitude angle, not t, so the PI factor from
	// paramToAngle is absent; it points along -sin(lat) in the horizontal direction and cos(lat)
	// in z.
	double vx = -zScale * cosLongitude;
	double vy = -zScale * sinLongitude;
	double vz = +rScale;

	if (eccentricitySq != 0.0) {
	    // Multiplying by (1 - e²) times the squared factor turns the equatorial radius into the
	    // meridional radius of curvature, a(1 - e²)/(1 - e² sin²lat)^1.5; on a sphere the length
	    // stays a.
	    vx *= (1.0 - eccentricitySq) * scaleSquared;
	    vy *= (1.0 - eccentricitySq) * scaleSquared;
	    vz *= (1.0 - eccentricitySq) * scaleSquared;
	}

	result.setComponents(vx, vy, vz);
	result.transform(transform);
	return result;
    }

    /** Set longitude in radians. */
    public final void setLongitude(double lon) {
	// An unchanged longitude skips the recomputation.
	if (longitude != lon) {
	    longitude = lon;
	    updateShape();
	}
    }

    /** Set ellipse radii. */
    public final void setRadii(double equatorRadius, double poleRadius) {
	if (equatorRadius < 0.0 || poleRadius < 0.0) {
	    throw new IllegalArgumentException();
	}
	if (poleRadius > equatorRadius) {
	    throw new IllegalArgumentException();
	}

	equatorialRadius = equatorRadius;
	polarRadius = poleRadius;

	updateShape();
    }

    private void updateShape() {
	double flatness = (equatorialRadius - polarRadius) / equatorialRadius;
	eccentricitySq = flatness * (2.0 - flatness);
	// NaN equals nothing, so the next setParam recomputes its scales with the new eccentricity
	// even if the angle repeats.
	cachedParam = Double.NaN;

	double lon = longitude;
	// Sine and cosine come from three ranges so the one evaluated directly stays away from ±1;
	// beyond 3*PI/4 the cosine is negative and gets its sign explicitly.
	if (Math.abs(lon) <= Math.PI / 4.0) {
	    sinLongitude = MathUtil.sin(lon);
	    cosLongitude = Math.sqrt(1.0 - sinLongitude * sinLongitude);
	    return;
	}
	if (Math.abs(lon) <= 3.0 * Math.PI / 4.0) {
	    cosLongitude = MathUtil.cos(lon);
	    sinLongitude = Math.sqrt(1.0 - cosLongitude * cosLongitude);
	    if (lon < 0.0) {
		sinLongitude = -sinLongitude;
	    }
	}
	else {
	    sinLongitude = MathUtil.sin(lon);
	    cosLongitude = -Math.sqrt(1.0 - sinLongitude * sinLongitude);
	}
    }

    private void setParam(double param) {
	if (cachedParam != param) {
	    cachedParam = param;
	    double length;

	    // Two ranges are enough because latitudes stay within ±PI/2, where cosine is never
	    // negative.
	    if (Math.abs(param) <= Math.PI / 4.0) {
		sinParam = MathUtil.sin(param);
		length = Math.sqrt(1.0 - sinParam * sinParam);
		cosParam = length;
	    }
	    else {
		cosParam = MathUtil.cos(param);
		length = Math.sqrt(1.0 - cosParam * cosParam);
		sinParam = length;
		if (param < 0) {
		    sinParam = -sinParam;
		}
	    }

	    if (eccentricitySq == 0.0) {
		primeVerticalScale = 1.0;
		scaleSquared = 1.0;
		scaleQuartic = 1.0;
	    }
	    else {
		// With e² 0.75 at the north pole, the factor is 1/sqrt(0.25) = 2.
		primeVerticalScale = 1.0 / Math.sqrt(1.0 - eccentricitySq * sinParam * sinParam);
		scaleSquared = primeVerticalScale * primeVerticalScale;
		scaleQuartic = scaleSquared * scaleSquared;
	    }

	    zScale = primeVerticalScale * equatorialRadius * sinParam;
	    rScale = primeVerticalScale * equatorialRadius * cosParam;
	}
    }

    /**
     * Convert param to an angle -PI/2 .. PI/2 and return it.
     */
    private static double paramToAngle(double t) {
	checkParam(t);
	// t = 0 gives the south pole, 0.5 the equator and 1 the north pole.
	return Math.PI * (t - 0.5);
    }

    private static void checkParam(double t) {
	if (t < 0.0 || t > 1.0) {
	    throw new IllegalArgumentException(String.valueOf(t));
	}
    }

    // Members:

    private PositionVelocityPair transform;

    /**
     * This field is package-visible, and assigning it directly does not rerun updateShape;
     * setLongitude keeps the derived values in step.
     */
    double longitude;

    private double equatorialRadius;
    private double polarRadius;

    private double eccentricitySq;

    private double sinLongitude;
    private double cosLongitude;

    private double cachedParam;
    private double sinParam;
    private double cosParam;

    private double primeVerticalScale;
    private double scaleSquared;
    private double scaleQuartic;

    private double zScale;
    private double rScale;
}
