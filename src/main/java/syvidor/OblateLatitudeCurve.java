/*
 * Traces a circle of constant geodetic latitude on an ellipsoid whose polar axis is z. A parameter
 * t in 0..1 is mapped to a longitude in -PI..PI. updateShape recomputes the eccentricity, the
 * latitude's sine and cosine, and the circle's radius and height whenever the radii or the
 * latitude change. setParam caches the sine and cosine of the current angle, so repeated calls
 * with the same t skip the trigonometry. Both positionAt and velocityAt return results after
 * applying the frame transform.
 */
package syvidor;

/**
 * Circle of constant latitude on an oblate ellipsoid.
 */
public final class OblateLatitudeCurve implements Orbit {
    /**
     * Construct a OblateLatitudeCurve that returns results in the given frame. The default
     * parameters are unit radii and a latitude of 1.0 radians.
     */
    public OblateLatitudeCurve(FrameSpec frame) {
	transform = frame;
	setRadii(1.0, 1.0);
	setLatitude(1.0);
	// This primes the angle cache: cachedParam starts at 0.0 with zero sine and cosine, so a first
	// call at angle 0 would otherwise reuse those wrong values.
	setParam(1.0);
    }

    public final String toString() {
	StringBuilder buf = new StringBuilder(132);
	buf.append("equatorial radius = ").append(equatorialRadius);
	buf.append(", polar radius = ").append(polarRadius);
	buf.append(", latitude = ").append(Math.toDegrees(latitude)).append(" degrees");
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

	double x = rScale * cosParam;
	double y = rScale * sinParam;
	double z = zScale;

	if (eccentricitySq != 0.0) {
	    // Multiplying by 1 - e² converts the prime-vertical height into the ellipsoid z
	    // coordinate; on a sphere e² is 0 and z is unchanged.
	    z *= (1.0 - eccentricitySq);
	}

	result.set(x, y, z);
	result.transform(transform);
	return result;
    }

    public final Vector32 velocityAt(double t, Vector32 result) {
	setParam(paramToAngle(t));

	// These are derivatives with respect to the angle, not t, so the 2*PI factor from paramToAngle
	// is not included.
	double vx = -rScale * sinParam;
	double vy = +rScale * cosParam;
	double vz = 0.0;

	result.setComponents(vx, vy, vz);
	result.transform(transform);
	return result;
    }

    /** Set latitude in radians. */
    public final void setLatitude(double lat) {
	// An unchanged latitude skips the recomputation.
	if (latitude != lat) {
	    latitude = lat;
	    updateShape();
	}
    }

    /** Set ellipse radii. */
    public final void setRadii(double equatorRadius, double poleRadius) {
	// Together these checks keep the flattening in 0..1.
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
	// With radii 1 and 0.5, the flattening is 0.5 and e² is 0.5 * 1.5 = 0.75.
	double flatness = (equatorialRadius - polarRadius) / equatorialRadius;
	eccentricitySq = flatness * (2.0 - flatness);

	double lat = latitude;

	// The function evaluated directly is the one whose value stays away from ±1, and the other is
	// recovered by a square root; cosine comes out non-negative, which holds for latitudes within
	// ±PI/2.
	if (Math.abs(lat) <= Math.PI / 4.0) {
	    sinLatitude = MathUtil.sin(lat);
	    cosLatitude = Math.sqrt(1.0 - sinLatitude * sinLatitude);
	}
	else {
	    cosLatitude = MathUtil.cos(lat);
	    sinLatitude = Math.sqrt(1.0 - cosLatitude * cosLatitude);
	    if (lat < 0.0) {
		sinLatitude = -sinLatitude;
	    }
	}

	if (eccentricitySq == 0.0) {
	    primeVerticalScale = 1.0;
	}
	else {
	    // This is the prime-vertical radius divided by the equatorial radius; with e² 0.75 at
	    // latitude 90 degrees it is 1/sqrt(0.25) = 2.
	    primeVerticalScale = 1.0 / Math.sqrt(1.0 - eccentricitySq * sinLatitude * sinLatitude);
	}

	// compute auxilliary values once, when ellipse is defined

	zScale = primeVerticalScale * equatorialRadius * sinLatitude;
	// rScale is the circle's radius; zScale still lacks the 1 - e² factor that positionAt applies.
	rScale = primeVerticalScale * equatorialRadius * cosLatitude;
    }

    private void setParam(double param) {
	if (cachedParam != param) {
	    cachedParam = param;

	    // Beyond 3*PI/4 the cosine is negative, so its sign is set explicitly; at PI, sin is 0 and
	    // cos is -1.
	    if (Math.abs(param) <= Math.PI / 4.0) {
		sinParam = MathUtil.sin(param);
		cosParam = Math.sqrt(1.0 - sinParam * sinParam);
		return;
	    }

	    if (Math.abs(param) <= 3.0 * Math.PI / 4.0) {
		cosParam = MathUtil.cos(param);
		sinParam = Math.sqrt(1.0 - cosParam * cosParam);
		if (param < 0.0) {
		    sinParam = -sinParam;
		}
		return;
	    }

	    sinParam = MathUtil.sin(param);
	    cosParam = -Math.sqrt(1.0 - sinParam * sinParam);
	}
    }

    /**
     * Convert param to an angle -PI .. PI and return it.
     */
    private static double paramToAngle(double t) {
	checkParam(t);
	// t = 0 maps to -PI, 0.5 to 0 and 1 to PI, so both ends give the same point.
	return 2.0 * Math.PI * (t - 0.5);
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
     * setLatitude keeps the derived values in step.
     */
    double latitude;

    private double equatorialRadius;
    private double polarRadius;

    private double eccentricitySq;

    private double sinLatitude;
    private double cosLatitude;

    private double primeVerticalScale;
    private double zScale;
    private double rScale;

    private double cachedParam;
    private double sinParam;
    private double cosParam;
}
