/*
 * Solves the hyperbolic Kepler equation M = e·sinh F − F and converts between mean, eccentric and
 * true anomaly, for e ≥ 1 as the asserts require. series evaluates the right side for both
 * eccentricToMean and the residual in solveHyperbolicKepler. The solver starts from a cubic guess
 * and applies one high-order correction without iterating.
 */
package syvidor;

/**
 *  Kepler's equation for hyperbolic orbits and conversions between the hyperbolic anomalies.
 */
public final class HyperbolicKepler extends Functions {
	
	private HyperbolicKepler() {}

	public static final double reciprocalNeg(double e) {
		
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;
		
		// Result lies in [−1, 0): e = 1 gives −1, e = 2 gives −0.5.
		return -1 / e;
		
	}
	
	public static final double arcCoshReciprocal(double e) {
		
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;
		
		// Bound on the true anomaly magnitude: e = 2 gives acos(−0.5) = 2π/3, e = 1 gives π.
		return MathUtil.acos(reciprocalNeg(e));
	}
	
	public static final boolean isWithinLimit(double nu, double e) {
		
		assert -Math.PI <= nu && nu <= Math.PI : nu;
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;
		
		double limit = arcCoshReciprocal(e);
		
		// Strict bounds exclude the limit itself, where the product inside trueToEccentric's atanh
		// reaches exactly ±1.
		return -limit < nu && nu < limit;
	}
		
	private static double series(double x, double e) {
		
		assert Double.NEGATIVE_INFINITY < x && x < Double.POSITIVE_INFINITY : x;
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;
		
		// For |x| ≥ 2.5, sinh dominates x and the direct difference is used. Below that, the
		// series avoids cancellation when e·sinh(x) ≈ x, as with e near 1.
		if (Math.abs(x) >= 2.5) {

			return e * MathUtil.sinh(x) - x;
		}

		double x2 = x * x;
		
		// e*sinh(x) - x as a power series for small |x|
		return  (e - 1.) * x + e * x * x2 * (
					SERIES_X3 +
						x2 * (
								SERIES_X5 +
									x2 * (
											SERIES_X7 +
												x2 * (
														SERIES_X9 +
															x2 * (
																	SERIES_X11 +
																		x2 * (
																				SERIES_X13 +
																					x2 * (
																							SERIES_X15 +
																								x2 * (
																										SERIES_X17 +
																											x2 * (
																													SERIES_X19 +
																														x2 * (
																																SERIES_X21 +
																																	x2 * (
																																			SERIES_X23 +
																																				x2
																																				* SERIES_X25)))))))))));
	}
	
	public static final double hyperbolicTrueAnomaly(double M, double e) {
		
		assert Double.NEGATIVE_INFINITY < M && M < Double.POSITIVE_INFINITY : M;
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;
		
		// Since |tanh| < 1 and 2·atan(√((e+1)/(e−1))) equals acos(−1/e), the result stays strictly
		// inside the isWithinLimit bounds.
		return 2 * MathUtil.atan( Math.sqrt( (e + 1) / (e - 1) ) * MathUtil.tanh( M * .5 ) );
	}
	
	public static final double trueToEccentric(double nu, double e) {
		// assumed to be only called when |nu| inside valid range
		
		assert isWithinLimit(nu, e) : nu;
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;

		// The atanh argument stays in (−1, 1) only while |nu| is below acos(−1/e), which is what
		// the assert checks.
		return 2 * MathUtil.atanh( Math.sqrt( (e - 1) / (e + 1) ) * MathUtil.tan( nu * .5) );
	}
	
	
		public static final double eccentricToMean(double x, double e) {
		
		return series(x, e);
	}
	
	
	/**
	 * Approximation method to the true value of eccentric anomaly of hyperbola <i>F</i> for a hyperbolic Kepler
	 * motion with eccentricity <i>e</i>
	 * 
	 * @param M Mean Anomaly
	 * @param e Eccentricity
	 * @return Eccentric Anomaly
	 */
	public static final double solveHyperbolicKepler(double M, double e) {

		assert Double.NEGATIVE_INFINITY < M && M < Double.POSITIVE_INFINITY : M;
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;

		// series is odd in x, so the root for −M is the negated root for |M|. The sign is restored
		// before returning.
		boolean taken = M < 0.;
		if (taken)

			M = -M;

		double kv2 = 1 / (e * 4 + 0.5), hftmp, ftmp1, tmpcube2;
		ftmp1 = (e - 1) * kv2;
		hftmp = M * .5 * kv2;
		// q below is the real Cardano root of q³ + 3·ftmp1·q = 2·hftmp.
		double arg = hftmp + Math.sqrt(hftmp * hftmp + ftmp1 * ftmp1 * ftmp1);
		tmpcube2 = MathUtil.cbrt(arg);

		// arg is zero only when M = 0 and e = 1. Returning here also keeps the division by
		// tmpcube2 from dividing by zero.
		if (tmpcube2 == 0.)
			return 0.;

		double q = tmpcube2 - ftmp1 / tmpcube2;

		if (q <= 0.)
			q = 0;

		double z = q * q;
		
		// starting value
		double x = 3 * MathUtil.asinh(q + z * 0.071 * z * q / ((1 + z * .45) * (1 + z * 4) * e));

		double fn = M - series(x, e);

		assert Double.NEGATIVE_INFINITY < x && x < Double.POSITIVE_INFINITY : x;
		assert 1. <= e && e < Double.POSITIVE_INFINITY : e;

		// first derivative e*cosh(x) - 1
		double df;
		// Below 1.7, the even series for e·cosh(x) − 1 keeps the (e − 1) term exact instead of
		// subtracting nearly equal values.
		if (Math.abs(x) >= 1.7) {
			df = e * MathUtil.cosh(x) - 1;
		} else {
			double x2 = x * x;
			df = e - 1 + e * x2 * (SERIES_X2 + x2 * (SERIES_X4 + x2 * (SERIES_X6
					+ x2 * (SERIES_X8 + x2 * (SERIES_X10 + x2 * (SERIES_X12 + x2 * (SERIES_X14 + x2 * (SERIES_X16 + x2 * (SERIES_X18 + x2 * (SERIES_X20 + x2 * SERIES_X22))))))))));
		}

		// higher-order correction from the second and third derivatives
		double d2f = M + x - fn;
		// d2f works out to e·sinh x (M + x − fn = series + x), and d3f works out to e·cosh x.
		double d3f = df + 1;
		// Each step re-estimates the correction with a Taylor expansion one order higher than the
		// last. newF applies the final one once.
		double step1 = fn / (df + fn / df * .5 * d2f);
		double step2 = fn / (df + step1 * .5 * (d2f + step1 * .3333333333333333 * d3f));
		double step3 = fn / (df + step2 * .5 * (d2f + step2 * .3333333333333333 * (d3f + step2 * .25 * d2f)));
		double newF = x + fn
				/ (df + step3 * .5 * (d2f + step3 * .3333333333333333 * (d3f + step3 * .25 * (d2f + step3 * .2 * d3f))));

		if (taken)
			return -newF;
		return newF;
	}
}
