package syvidor;

/**
 * Relations between the mean, eccentric and true anomalies of an elliptic orbit.
 */
public final strictfp class Kepler extends Functions
{
	private Kepler()
	{
	}

	/**
	 * Evaluates Kepler's equation M = E - e·sin(E).
	 *
	 * @param m is the eccentric anomaly, -π ≤ m ≤ π is required.
	 * @param e is the eccentricity, 0 ≤ e ≤ 1 is required.
	 * @return the mean anomaly.
	 */
	public static final double eccentricToMean(double m, final double e)
	{
		assert (-Math.PI <= m && m <= Math.PI) : m;
		assert (0.0 <= e && e <= 1.0) : e;

		// Below 1.2 in |m| with e above 0.5, E and e·sin(E) nearly cancel, so the direct form
		// loses digits there; elsewhere it is accurate enough.
		if (e <= 0.5 || Math.abs(m) >= 1.2)                                              // cutoffs for interpolation polynomials
		{
			return m - e * MathUtil.sin(m);
		}
		else
		{
			final double s = m * m;                                                      // |m| < 1.2, e > 0.5: sine series avoids cancellation

			// Rearranged as m(1-e) + e(m - sin m); the odd-factorial polynomial is m - sin(m)
			// without the leading m, so no cancellation occurs.
			return e * m * s * (SERIES_X3 - s * (SERIES_X5 - s * (SERIES_X7 - s * (SERIES_X9 - s * (SERIES_X11 - s * (SERIES_X13 - s * (SERIES_X15 - s * (SERIES_X17 - s * SERIES_X19))))))))
                       + m * (1.0 - e);
		}
	}

	/**
	 * Converts the eccentric anomaly E to the true anomaly T.
	 *
	 * @param e1 is the eccentric anomaly, -π ≤ e1 ≤ π is required.
	 * @param e2 is the eccentricity, 0 ≤ e2 < 1 is required.
	 * @return the true anomaly -π ≤ T ≤ π.
	 */
	public static final double eccentricToTrue(final double e1, final double e2)
	{
		assert (-Math.PI <= e1 && e1 <= Math.PI) : e1;
		assert (0.0 <= e2 && e2 < 1.0) : e2;

		// The half-angle form gives T in -π..π when E is, because tan(E/2) spans all reals and
		// atan returns -π/2..π/2.
		return 2.0 * MathUtil.atan(Math.sqrt((1.0 + e2) / (1.0 - e2)) * MathUtil.tan(0.5 * e1));               // = atan2(sqrt(1-e*e)*sin(E), cos(E)-e)
	}

	/**
	 * Converts the true anomaly T to the eccentric anomaly E.
	 *
	 * @param t is the true anomaly, -π ≤ t ≤ π is required.
	 * @param e is the eccentricity, 0 ≤ e < 1 is required.
	 * @return the eccentric anomaly -π ≤ E ≤ π.
	 */
	public static final double trueToEccentric(final double t, final double e)
	{
		assert (-Math.PI <= t && t <= Math.PI) : t;
		assert (0.0 <= e && e < 1.0) : e;

		// Inverse of eccentricToTrue with the square root ratio flipped; for e = 0 both anomalies
		// are equal.
		return 2.0 * MathUtil.atan(Math.sqrt((1.0 - e) / (1.0 + e)) * MathUtil.tan(0.5 * t));                   // = atan2(sqrt(1-e*e)*sin(T), cos(T)+e)
	}

	/**
	 * Evaluates Kepler's equation for the mean anomaly M = E - e·sin(E),
	 * clamped to the range -π ≤ M ≤ π.
	 *
	 * @param m is the eccentric anomaly, -π ≤ m ≤ π is required.
	 * @param e is the eccentricity, 0 ≤ e ≤ 1 is required.
	 * @return the mean anomaly -π ≤ M ≤ π.
	 */
	public static final double solveKeplerClamped(final double m, final double e)
	{
		double e1;

		// Clamping keeps the result within -π..π, which rounding in keepStart could slightly
		// exceed near the ends.
		if ((e1 = eccentricToMean(m, e)) < -Math.PI)
        {
            e1 = -Math.PI;
        }
		else if (e1 > Math.PI)
        {
            e1 = Math.PI;
        }
		return e1;
	}

	/**
	 * Solves Kepler's Equation for the eccentric anomaly.
	 *
	 * @param m is the mean anomaly, -π ≤ m ≤ π is required.
	 * @param e is the eccentricity, 0 ≤ e < 1 is required.
	 * @return the eccentric anomaly -π ≤ E ≤ π.
	 */
	public static final double solveKepler(double m, final double e)
	{
		assert (-Math.PI <= m && m <= Math.PI) : m;
		assert (0.0 <= e && e < 1.0) : e;

		// The equation is odd in M and E, so solving for |m| and negating gives the answer for
		// negative m.
		final boolean negative = m < 0.0;

		if (negative)                                                                      // solve for |m|, the sign is restored at the end
        {
            m = -m;
        }
		// Substituting a cubic approximation of sin(E) gives a depressed cubic in E with these p
		// and q; Cardano's formula below takes its real root.
		final double f1 = 1.0 / (e * 4.0 + 0.5);                                          // starting value from the root of a cubic
		final double p = (1.0 - e) * f1;
		final double q = m * 0.5 * f1;
		final double f2;

		// f2 is zero only when both q and p vanish, which needs m = 0; then E = 0 is exact and
		// avoids dividing by f2.
		if ((f2 = MathUtil.cbrt(q + Math.sqrt(q * q + p * p * p))) == 0.0)
		{
			return 0.0;
		}
		double e1 = f2 - p / f2;

		// Rounding can make the cubic root slightly negative for tiny m; E must stay non-negative
		// since m was made non-negative.
		if (e1 <= 0.0)
        {
            e1 = 0.0;
        }
		final double e1Squared = e1 * e1;
		// A fifth-power correction to the cubic root before the estimate is refined with the sine
		// series.
		final double e2 = e1 - e1Squared * 0.078 * e1Squared * e1 / (e + 1.0);
		double da = m + e * e2 * (3.0 - e2 * 4.0 * e2);                                   // starting estimate of E
		double si, co;                                                                     // e·sin(E) and e·cos(E)
		final double f;                                                                    // residual of Kepler's equation
		final double df;                                                                   // its derivative 1 - e·cos(E)

		// Written with negations so that a NaN m or e also falls into this branch.
		if (!(m >= 0.5) && !(e <= 0.5))                                                    // small m, high eccentricity: use the series forms
		{
			f = m - eccentricToMean(da, e);

			assert (-Math.PI <= da && da <= Math.PI) : da;
			assert (0.0 <= e && e <= 1.0) : e;

			final double df1;

			if (!(e <= 0.5) && !(Math.abs(da) >= 1.05))
			{
				final double s = da * da;

				// Series for 1 - cos(s) with even factorials, keeping 1 - e·cos(E) accurate where
				// it is near 1 - e and would cancel.
				df1 = 1.0 - e + e * s * (SERIES_X2 - s * (SERIES_X4 - s * (SERIES_X6 - s * (SERIES_X8 - s * (SERIES_X10 - s * (SERIES_X12 - s * (SERIES_X14 - s * (SERIES_X16 - s * SERIES_X18))))))));
			}
			else
			{
				df1 = 1.0 - e * MathUtil.cos(da);
			}
			df = df1;
			// Recovers e·sin(E) from the residual, since f = m - E + e·sin(E).
			si = f - m + da;
			co = 1.0 - df;
		}
		else
		{
			// Each octant computes the better-conditioned of sin or cos and derives the other from
			// e² = si² + co², avoiding a second trig call.
			if (da < 0.7853981633974483)                                               // E < π/4
			{
				si = e * MathUtil.sin(da);
				co = Math.sqrt(e * e - si * si);
			}
			else if (da < 2.356194490192345)                                           // π/4 ≤ E < 3π/4
			{
				co = e * MathUtil.cos(da);
				si = Math.sqrt(e * e - co * co);
			}
			else
			{
				// The starting estimate may overshoot π; sin and the sign of co assume E ≤ π.
				if (da > Math.PI)
                {
                    da = Math.PI;
                }
				si = e * MathUtil.sin(da);
				co = -Math.sqrt(e * e - si * si);
			}
			f = m - da + si;
			df = 1.0 - co;
		}

		// higher-order Newton correction, more terms for higher eccentricity
		final double h1 = f / (df + f / df * 0.5 * si);
		// Halley-style corrections from the Taylor expansion of the residual; each further nesting
		// adds an order, used only when e makes the error large enough to need it.
		double h = f / (df + h1 * 0.5 * (si + h1 * 0.3333333333333333 * co));

		if (e > 0.2)
        {
            h = f / (df + h * 0.5 * (si + h * 0.3333333333333333 * (co - h * 0.25 * si)));
        }
		if (e > 0.5)
		{
			h = f / (df
                    + h * 0.5 * (si + h * 0.3333333333333333 * (co - h * 0.25 * (si + h * 0.2 * co))));
		}
		final double d1 = da + h;

		if (negative)
        {
            return -d1;
        }
		return d1;
	}
}
