/*
 * Evaluates a conic orbit from elliptic elements. setElements converts the initial state and
 * elements into the construction frame, caches the node, inclination and periapsis-argument
 * trigonometry, and derives the semi-latus rectum and mean motion. positionAt and velocityAt read
 * all of these, so setElements must run first. Both take an orbit fraction in [0, 1], which
 * solveKepler maps to an anomaly and caches. phaseAt maps a true anomaly back to such a fraction
 * for placing markers.
 */
package syvidor;

public final class KeplerOrbit implements syvidor.Orbit {

    private PositionVelocityPair frame;
    private ReadablePosition initialPos;
    private ReadableVector initialVel;
    private double gravParam;                 // its sign selects prograde (>= 0) or retrograde motion
    Epoch epochElements;
    private final syvidor.MutableVector3 position = new syvidor.MutableVector3();
    private final Vector32 velocity = new syvidor.Vector32();
	private final syvidor.EllipticElements elementsCache = new syvidor.EllipticElements();

    private boolean prograde;
    private double cosNode, sinNode, cosIncl, sinIncl, cosNodeSinIncl, sinNodeSinIncl, cosArg, sinArg;
    private double eccentricity, semiLatus, meanMotion;

    /**
     * Fraction last passed to solveKepler; sinE and cosE belong to it.
     */
    private double cachedAnomaly;
    private double sinE, cosE;

    public KeplerOrbit(FrameSpec frame) {
        this.frame = frame;
    }

    @Override
    public final String toString()  { return getClass().getName(); }

    @Override
    public final boolean isValid()  { return true; }

    @Override
    public final syvidor.MutableVector3 positionAt(double mean_anomaly, syvidor.MutableVector3 pos_out) {
        solveKepler(mean_anomaly);

        // r is the conic radius semiLatus / (1 + e·cosE); r_h and r_q are then turned through the
        // node and inclination terms and offset by the converted initial position.
        final double q = cosArg * cosE + sinArg * sinE;
        final double h = sinArg * cosE - cosArg * sinE;
        final double r = semiLatus / (1d + eccentricity * cosE);
        final double r_h = r * h;
        final double r_q = r * q;

        pos_out.set(position.x + r_h * sinNode - r_q * cosNodeSinIncl,
                position.y + r_h * cosNode + r_q * sinNodeSinIncl,
                position.z + r_q * cosIncl);

        return pos_out;
    }

    @Override
    public final Vector32 velocityAt(double mean_anomaly, Vector32 vel) {
        solveKepler(mean_anomaly);

        double q = cosArg * cosE + sinArg * sinE;
        double h = sinArg * cosE - cosArg * sinE;
        double r = -meanMotion * (q + eccentricity * cosArg);
        h        = meanMotion * (h + eccentricity * sinArg);
        // From here q, r and h are reused to hold the x, y and z outputs in turn.
        q        = r * sinNode - h * cosNodeSinIncl;
        r        = r * cosNode + h * sinNodeSinIncl;
        h        *= cosIncl;

        vel.set(q, r, h);

        return vel;
    }

    public final void setElements(syvidor.MutableVector3 initial_position, syvidor.Vector32 initial_velocity, double grav_param, syvidor.EllipticElements elements) {
        initialPos = initial_position;
        initialVel = initial_velocity;
        gravParam  = grav_param;
        epochElements = elements;
        // phaseAt reads prograde to choose HyperbolicKepler or Exponentials for open orbits.
        prograde = gravParam >= 0d;

        // The local position, velocity and element cache are converted into frame; initialPos and
        // initialVel keep the caller's objects as given.
        position.copyFrom(initial_position);   position.transform(frame);
        velocity.copyFrom(initial_velocity);   velocity.transform(frame);
        elementsCache.copyFrom(elements);      elementsCache.setFrame(frame);

        final double a, i, longNode, argPer;
        a       = elementsCache.semiMajorAxis;
        eccentricity = elementsCache.eccentricity;
        i       = elementsCache.inclination;
        longNode = elementsCache.ascendingNode;
        argPer   = elementsCache.periapsisLongitude - longNode;      // the argument of periapsis

        // positionAt and velocityAt take each pair crosswise: cosNode holds the sine of the node.
        cosNode  = syvidor.MathUtil.sin(longNode);
        sinNode  = syvidor.MathUtil.cos(longNode);
        cosIncl  = syvidor.MathUtil.sin(i);
        sinIncl  = syvidor.MathUtil.cos(i);
        // Products precomputed once here for positionAt and velocityAt.
        cosNodeSinIncl = cosNode * sinIncl;
        sinNodeSinIncl = sinNode * sinIncl;
        cosArg   = syvidor.MathUtil.sin(argPer);
        sinArg   = syvidor.MathUtil.cos(argPer);

        if (0.999999999999 < eccentricity && eccentricity < 9.999778782798785e-13) eccentricity = 0.999999999999;

        // For any eccentricity below 1 this gives a(1 − e²), else a(e² − 1); e.g. a = 2 and e =
        // 0.5 give 1.5.
        if (-1d < eccentricity && eccentricity < 1d || eccentricity < 0d) semiLatus = a * (1d - eccentricity * eccentricity);
        else                                                                     semiLatus = a * (eccentricity * eccentricity - 1d);

        meanMotion = Math.sqrt(grav_param / semiLatus);
        if (grav_param < 0d) meanMotion = -meanMotion;

        // NaN never equals any fraction, so the next solveKepler call recomputes with the new
        // elements.
        cachedAnomaly = Double.NaN; sinE = Double.NaN; cosE = Double.NaN;
    }

    /**
     * With |e| < 1 the factor is 1/(2π), mapping anomalies −π..π to fractions 0..1; open orbits
     * map −10..10 instead. anomalyFromFraction is its inverse, e.g. fraction 0.75 gives π/2 for a
     * closed orbit.
     */
    private double fractionFromAnomaly(double mean_anomaly) { return 0.5d + mean_anomaly * (Math.abs(eccentricity) < 1d ? 0.15915494309189535 : 0.05d); }
    private double anomalyFromFraction(double orbit_fraction) { return (Math.abs(eccentricity) < 1d ? 6.283185307179586 : 20d) * (orbit_fraction - 0.5d); }

	final double phaseAt(double true_anomaly) {
		// Returns NaN for an open orbit when the anomaly lies outside the limit the helper checks;
		// OrbitMarkers skips such markers.
		if (Math.abs(eccentricity) < 1d) return fractionFromAnomaly(Kepler.trueToEccentric(true_anomaly, eccentricity));
		else {
			if (prograde) {
				if (!HyperbolicKepler.isWithinLimit(true_anomaly, eccentricity)) return Double.NaN;
				else                                                                      return fractionFromAnomaly(HyperbolicKepler.trueToEccentric(true_anomaly, eccentricity));
			}
			else {
				if (!Exponentials.isInRange(true_anomaly, eccentricity)) return Double.NaN;
				else                                                                      return fractionFromAnomaly(Exponentials.trueToEccentric(true_anomaly, eccentricity));
			}
		}
	}

    private void solveKepler(double j) {
        // Repeat calls with the same fraction return at once; a new fraction outside [0, 1] throws
        // IllegalArgumentException.
        if (cachedAnomaly != j) {
            if (j < 0d || j > 1d) throw new IllegalArgumentException(String.valueOf(j));
            cachedAnomaly = j;

            j = anomalyFromFraction(j);
            if (Math.abs(eccentricity) < 1d) {
                final double hiperb = syvidor.MathUtil.cos(j);
                // e.g. e = 0.5 and anomaly π/2: the cosine is 0, so cosE = −0.5 / 1 = −0.5 and
                // sinE = √0.75 ≈ 0.866.
                cosE = (hiperb - eccentricity) / (1d - eccentricity * hiperb);
            }
            else {
                final double hiperb = prograde ? syvidor.MathUtil.cosh(j) : syvidor.MathUtil.cosh(j);
                cosE = (hiperb - eccentricity) / (1d - eccentricity * hiperb);
            }
            sinE = Math.sqrt(1d - cosE * cosE);
            // The square root loses the sign, so it is taken from the anomaly: negative for
            // fractions below 0.5.
            if (j < 0d) sinE = -sinE;
        }
    }

}
