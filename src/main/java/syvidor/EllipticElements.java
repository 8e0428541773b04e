package syvidor;

/**
 * The orbital elements of a body relative to its primary: semi-major axis (metres, positive for
 * open orbits too), eccentricity (negative for the repulsive branch of an open orbit), inclination,
 * longitude of the ascending node, longitude of periapsis and true longitude (radians).
 * The gravitational parameter the elements were fitted with is kept for the mean motion.
 */
public final class EllipticElements implements Epoch
{
	public double semiMajorAxis;
	public double eccentricity;
	public double inclination;
	public double ascendingNode;
	public double periapsisLongitude;
	public double trueLongitude;

	/**
	 * Apoapsis distance; Double.MAX_VALUE for an open or undefined orbit, so that such orbits sort
	 * last.
	 */
	public double apoapsisDistance;

	/**
	 * Gravitational parameter of the primary plus the body, m^3/s^2; NaN when not known.
	 */
	private double mu = Double.NaN;

	public EllipticElements()
	{
		this(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
	}

	public EllipticElements(double semiMajorAxis, double eccentricity, double inclination,
		double ascendingNode, double periapsisLongitude, double trueLongitude)
	{
		this.semiMajorAxis = semiMajorAxis;
		this.eccentricity = eccentricity;
		this.inclination = inclination;
		this.ascendingNode = ascendingNode;
		this.periapsisLongitude = periapsisLongitude;
		this.trueLongitude = trueLongitude;
		update();
	}

	public EllipticElements(double mu, StateVectors state)
	{
		updateFromState(mu, state);
	}

	public EllipticElements(Epoch source)
	{
		setFrom(source);
	}

	@Override
	public String toString()
	{
		return "(a=" + semiMajorAxis + ", e=" + eccentricity + ", i=" + inclination + ", node="
			+ ascendingNode + ", peri=" + periapsisLongitude + ", true=" + trueLongitude + ")";
	}

	// ---- copying ----

	public void copyFrom(EllipticElements source)
	{
		semiMajorAxis = source.semiMajorAxis;
		eccentricity = source.eccentricity;
		inclination = source.inclination;
		ascendingNode = source.ascendingNode;
		periapsisLongitude = source.periapsisLongitude;
		trueLongitude = source.trueLongitude;
		apoapsisDistance = source.apoapsisDistance;
		mu = source.mu;
	}

	/**
	 * Every Epoch is a set of elements of this class.
	 */
	public void setFrom(Epoch source)
	{
		// Any other Epoch implementation makes this cast throw ClassCastException.
		copyFrom((EllipticElements) source);
	}

	// ---- Epoch ----

	@Override
	public double getSemiMajorAxis()
	{
		return semiMajorAxis;
	}

	/**
	 * The eccentricity.
	 */
	@Override
	public double getValue()
	{
		return eccentricity;
	}

	@Override
	public boolean isElliptic()
	{
		// The absolute value lets the negative eccentricity of a repulsive orbit count by its
		// size.
		return Math.abs(eccentricity) < 1.0;
	}

	@Override
	public boolean isValid()
	{
		// NaN fails every comparison, so the all-NaN elements of the no-argument constructor are
		// invalid; so is the infinite axis of an eccentricity of exactly 1.
		return semiMajorAxis > 0.0 && semiMajorAxis < Double.POSITIVE_INFINITY
			&& Math.abs(eccentricity) < Double.POSITIVE_INFINITY
			&& Math.abs(inclination) < Double.POSITIVE_INFINITY
			&& Math.abs(ascendingNode) < Double.POSITIVE_INFINITY
			&& Math.abs(periapsisLongitude) < Double.POSITIVE_INFINITY
			&& Math.abs(trueLongitude) < Double.POSITIVE_INFINITY;
	}

	@Override
	public boolean isInvalid()
	{
		return !isValid();
	}

	// ---- predicates ----

	public boolean isBound()
	{
		return isValid() && isElliptic();
	}

	public boolean isUnbound()
	{
		return isValid() && !isElliptic();
	}

	public boolean isHyperbolic()
	{
		// An eccentricity of exactly 1 or -1 is neither elliptic nor hyperbolic.
		return Math.abs(eccentricity) > 1.0;
	}

	// ---- getters ----

	public double getEccentricity()
	{
		return eccentricity;
	}

	public double getInclination()
	{
		return inclination;
	}

	public double getAscendingNode()
	{
		return ascendingNode;
	}

	public double getLongitudePeriapsis()
	{
		return periapsisLongitude;
	}

	public double getArgumentOfPeriapsis()
	{
		return wrapTwoPi(periapsisLongitude - ascendingNode);
	}

	public double getTrueAnomaly()
	{
		// IEEEremainder rounds to the nearest multiple of 2 pi, so the anomaly lies in [-pi, pi].
		return wrapPi(trueLongitude - periapsisLongitude);
	}

	/**
	 * NaN for an open orbit at a true anomaly beyond its asymptote.
	 */
	public double getEccentricAnomaly()
	{
		return trueToEccentric(getTrueAnomaly(), Math.abs(eccentricity));
	}

	public double getMeanAnomaly()
	{
		final double e = Math.abs(eccentricity);
		final double E = getEccentricAnomaly();
		// Kepler's equation, M = E - e sin E when closed and M = e sinh F - F when open. For e =
		// 0.5 and E = pi/2, M = 1.5708 - 0.5 = 1.0708.
		if (e < 1.0)
			return E - e * Math.sin(E);
		else
			return e * Math.sinh(E) - E;
	}

	/**
	 * Wrapped into range only for a closed orbit.
	 */
	public double getMeanLongitude()
	{
		final double l = periapsisLongitude + getMeanAnomaly();
		return isElliptic() ? wrapTwoPi(l) : l;
	}

	// ---- setters ----

	public void setSemiMajorAxis(double semiMajorAxis)
	{
		this.semiMajorAxis = semiMajorAxis;
		update();
	}

	public void setEccentricity(double eccentricity)
	{
		this.eccentricity = eccentricity;
		update();
	}

	/**
	 * The angle setters skip update() because the apoapsis distance depends only on the axis and
	 * eccentricity.
	 */
	public void setInclination(double inclination)
	{
		this.inclination = inclination;
	}

	public void setAscendingNode(double ascendingNode)
	{
		this.ascendingNode = ascendingNode;
	}

	public void setArgumentOfPeriapsis(double argument)
	{
		// The argument is taken from the node held now, so set the node first.
		setLongitudeOfPerigee(ascendingNode + argument);
	}

	public void setLongitudeOfPerigee(double periapsisLongitude)
	{
		this.periapsisLongitude = periapsisLongitude;
	}

	public void setTrueLongitude(double trueLongitude)
	{
		this.trueLongitude = trueLongitude;
	}

	public void setTrueAnomaly(double anomaly)
	{
		// Relative to the periapsis longitude held now; set that first.
		setTrueLongitude(periapsisLongitude + anomaly);
	}

	public void setAnomaly(double eccentricAnomaly)
	{
		setTrueAnomaly(eccentricToTrue(eccentricAnomaly, Math.abs(eccentricity)));
	}

	public void setMeanAnomaly(double meanAnomaly)
	{
		final double e = Math.abs(eccentricity);
		// Only the closed case is periodic, so only its mean anomaly is wrapped before solving.
		if (e < 1.0)
			setAnomaly(Kepler.solveKepler(wrapPi(meanAnomaly), e));
		else
			setAnomaly(HyperbolicKepler.solveHyperbolicKepler(meanAnomaly, e));
	}

	public void setMeanLongitude(double meanLongitude)
	{
		setMeanAnomaly(meanLongitude - periapsisLongitude);
	}

	// ---- motion ----

	/**
	 * Fits the elements to a position and velocity relative to the primary. A negative
	 * gravitational parameter (repulsion) gives a negative eccentricity.
	 */
	public void updateFromState(double mu, StateVectors state)
	{
		final ReadableVector r = state.position(), v = state.velocity();
		final double x = r.getX(), y = r.getY(), z = r.getZ();
		final double vx = v.getX(), vy = v.getY(), vz = v.getZ();
		final double k = Math.abs(mu);
		this.mu = mu;

		final double rr = Math.sqrt(x * x + y * y + z * z);
		final double vv = vx * vx + vy * vy + vz * vz;
		final double rv = x * vx + y * vy + z * vz;

		// angular momentum
		final double hx = y * vz - z * vy, hy = z * vx - x * vz, hz = x * vy - y * vx;
		final double h = Math.sqrt(hx * hx + hy * hy + hz * hz);

		// eccentricity vector; for repulsion it points away from periapsis
		final double sign = mu < 0.0 ? -1.0 : 1.0;
		// This is v^2 - mu/r, since sign * k equals mu; multiplying by sign and dividing by k
		// below divides by mu.
		final double c1 = vv - sign * k / rr;
		final double ex = sign * (c1 * x - rv * vx) / k;
		final double ey = sign * (c1 * y - rv * vy) / k;
		final double ez = sign * (c1 * z - rv * vz) / k;
		final double e = Math.sqrt(ex * ex + ey * ey + ez * ez);

		// semi-latus rectum h^2/|mu| gives the semi-major axis for every kind of conic
		semiMajorAxis = h * h / k / Math.abs(1.0 - e * e);
		eccentricity = mu < 0.0 ? -e : e;

		inclination = Math.atan2(Math.sqrt(hx * hx + hy * hy), hz);
		// The node line is z x h = (-hy, hx, 0).
		ascendingNode = wrapTwoPi(Math.atan2(hx, -hy));

		// angles measured in the orbital plane from the node line
		final double cn = Math.cos(ascendingNode), sn = Math.sin(ascendingNode);
		// Zero angular momentum (radial motion) makes these unit-normal components, and every
		// angle derived from them, NaN.
		final double pos = angleInPlane(x, y, z, cn, sn, hx / h, hy / h, hz / h);
		trueLongitude = wrapTwoPi(ascendingNode + pos);
		// Below this the eccentricity vector has no usable direction, so periapsis is put at the
		// body and the true anomaly becomes zero.
		if (e > 1e-12)
		{
			final double peri = angleInPlane(sign * ex, sign * ey, sign * ez, cn, sn, hx / h, hy / h, hz / h);
			periapsisLongitude = wrapTwoPi(ascendingNode + peri);
		}
		else
			periapsisLongitude = trueLongitude;

		update();
	}

	/**
	 * Position (first three values) and velocity (last three) relative to the primary, for the
	 * given gravitational parameter.
	 */
	public void getState(double mu, double[] out)
	{
		final double e = Math.abs(eccentricity);
		// p = a |1 - e^2|, the inverse of the fit in updateFromState.
		final double p = semiMajorAxis * Math.abs(1.0 - e * e);
		final double nu = getTrueAnomaly();
		final double w = periapsisLongitude - ascendingNode;
		// repulsion runs along the far branch, where e cos(nu) < -1
		final double side = eccentricity < 0.0 ? -1.0 : 1.0;
		// For a = 1e7, e = 0.5 and nu = 0: p = 7.5e6 and r = 7.5e6 / 1.5 = 5e6, the periapsis a(1
		// - e).
		final double r = p / (side + e * Math.cos(nu));
		final double s = Math.sqrt(Math.abs(mu) / p);

		// in the orbital plane, x towards periapsis
		final double px = r * Math.cos(nu), py = r * Math.sin(nu);
		final double qx = -side * s * Math.sin(nu), qy = s * (e + side * Math.cos(nu));

		final double cO = Math.cos(ascendingNode), sO = Math.sin(ascendingNode);
		final double ci = Math.cos(inclination), si = Math.sin(inclination);
		final double cw = Math.cos(w), sw = Math.sin(w);
		// First two columns of R3(node) R1(i) R3(w); the third is not needed since the in-plane z
		// is zero.
		final double m00 = cO * cw - sO * ci * sw, m01 = -cO * sw - sO * ci * cw;
		final double m10 = sO * cw + cO * ci * sw, m11 = -sO * sw + cO * ci * cw;
		final double m20 = si * sw, m21 = si * cw;

		out[0] = m00 * px + m01 * py;
		out[1] = m10 * px + m11 * py;
		out[2] = m20 * px + m21 * py;
		out[3] = m00 * qx + m01 * qy;
		out[4] = m10 * qx + m11 * qy;
		out[5] = m20 * qx + m21 * qy;
	}

	// ---- rotations ----

	/**
	 * Turns the orbit by the rotation.
	 */
	public void accept(AxisRotation rotation)
	{
		rotate(rotation, false);
	}

	/**
	 * Turns the orbit by the rotation.
	 */
	public void setFrame(AxisRotation rotation)
	{
		rotate(rotation, false);
	}

	/**
	 * Turns the orbit by the rotation of the frame.
	 */
	public void setFrame(PositionVelocityPair frame)
	{
		rotate(frame.getRotation(), false);
	}

	/**
	 * Expresses the orbit in the frame that the rotation turns into the reference frame, i.e.
	 * turns it by the inverse rotation.
	 */
	public void clipTo(AxisRotation rotation)
	{
		rotate(rotation, true);
	}

	private void rotate(AxisRotation m, boolean inverse)
	{
		final double cO = Math.cos(ascendingNode), sO = Math.sin(ascendingNode);
		final double ci = Math.cos(inclination), si = Math.sin(inclination);
		final double w = periapsisLongitude - ascendingNode, u = trueLongitude - ascendingNode;

		// orbit normal, periapsis direction and body direction
		double[] n = { sO * si, -cO * si, ci };
		double[] p = inPlane(w, cO, sO, ci);
		double[] b = inPlane(u, cO, sO, ci);
		n = turn(m, n, inverse);
		p = turn(m, p, inverse);
		b = turn(m, b, inverse);

		inclination = Math.atan2(Math.sqrt(n[0] * n[0] + n[1] * n[1]), n[2]);
		// A normal along z leaves the node undefined; it is set to 0.
		ascendingNode = n[0] * n[0] + n[1] * n[1] > 0.0 ? wrapTwoPi(Math.atan2(n[0], -n[1])) : 0.0;
		final double cn = Math.cos(ascendingNode), sn = Math.sin(ascendingNode);
		periapsisLongitude = wrapTwoPi(ascendingNode + angleInPlane(p[0], p[1], p[2], cn, sn, n[0], n[1], n[2]));
		trueLongitude = wrapTwoPi(ascendingNode + angleInPlane(b[0], b[1], b[2], cn, sn, n[0], n[1], n[2]));
	}

	private static double[] inPlane(double angle, double cO, double sO, double ci)
	{
		final double c = Math.cos(angle), s = Math.sin(angle);
		// The square root is |sin i|, which equals sin i only for an inclination in [0, pi], the
		// range the fits here produce.
		return new double[] { cO * c - sO * ci * s, sO * c + cO * ci * s, Math.sqrt(1.0 - ci * ci) * s };
	}

	private static double[] turn(AxisRotation m, double[] v, boolean inverse)
	{
		if (inverse)
			return new double[] {
				m.getM00() * v[0] + m.getM10() * v[1] + m.getM20() * v[2],
				m.getM01() * v[0] + m.getM11() * v[1] + m.getM21() * v[2],
				m.getM02() * v[0] + m.getM12() * v[1] + m.getM22() * v[2] };
		return new double[] {
			m.getM00() * v[0] + m.getM01() * v[1] + m.getM02() * v[2],
			m.getM10() * v[0] + m.getM11() * v[1] + m.getM12() * v[2],
			m.getM20() * v[0] + m.getM21() * v[1] + m.getM22() * v[2] };
	}

	/**
	 * Angle of (x, y, z) in the plane with the given unit normal, from the node line
	 * (cos node, sin node, 0), in the direction of motion.
	 */
	private static double angleInPlane(double x, double y, double z, double cn, double sn,
		double nx, double ny, double nz)
	{
		// the in-plane axis 90 degrees ahead of the node line is normal x node
		final double ax = -nz * sn, ay = nz * cn, az = nx * sn - ny * cn;
		return Math.atan2(x * ax + y * ay + z * az, x * cn + y * sn);
	}

	// ---- helpers ----

	private void update()
	{
		// For a = 1e7 and e = 0.2 this is 1.2e7.
		apoapsisDistance = isBound() ? semiMajorAxis * (1.0 + Math.abs(eccentricity)) : Double.MAX_VALUE;
	}

	private static double trueToEccentric(double nu, double e)
	{
		if (e < 1.0)
			return 2.0 * Math.atan(Math.sqrt((1.0 - e) / (1.0 + e)) * Math.tan(0.5 * nu));
		// beyond the asymptote the argument leaves (-1, 1) and the result is NaN
		return 2.0 * atanh(Math.sqrt((e - 1.0) / (e + 1.0)) * Math.tan(0.5 * nu));
	}

	private static double eccentricToTrue(double E, double e)
	{
		// In the closed case wrapping keeps E/2 in [-pi/2, pi/2], so the half-angle tangent stays
		// on the matching branch.
		if (e < 1.0)
			return 2.0 * Math.atan(Math.sqrt((1.0 + e) / (1.0 - e)) * Math.tan(0.5 * wrapPi(E)));
		return 2.0 * Math.atan(Math.sqrt((e + 1.0) / (e - 1.0)) * Math.tanh(0.5 * E));
	}

	private static double atanh(double x)
	{
		return 0.5 * Math.log((1.0 + x) / (1.0 - x));
	}

	private static double wrapTwoPi(double angle)
	{
		// % keeps the sign of the dividend, so negatives are shifted up: -0.5 becomes 2 pi - 0.5.
		// A tiny negative can round to exactly 2 pi.
		final double a = angle % (2.0 * Math.PI);
		return a < 0.0 ? a + 2.0 * Math.PI : a;
	}

	private static double wrapPi(double angle)
	{
		return Math.IEEEremainder(angle, 2.0 * Math.PI);
	}
}
