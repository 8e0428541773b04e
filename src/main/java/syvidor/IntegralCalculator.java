/*
 * Integrates along an orbit between two anomalies, branching on eccentricity into elliptic,
 * hyperbolic and repulsive cases. Each branch maps both bounds to a variable it can step evenly,
 * splits that span into n steps, maps each step point back to true anomaly and adds v over
 * powerThreeHalves of the two end terms times the true-anomaly width and r2v. The elliptic branch
 * also counts whole turns, each worth scaleFactor, and may integrate a complementary range with
 * flipped sign.
 */
package syvidor;

public final
class IntegralCalculator
{
	// Public object creation
	// ======================
	
	public IntegralCalculator()
	{
		this((byte)0);
	}
	
	private IntegralCalculator(byte marker)
	{
	}
	
	
	
	// Private object data
	// ===================
	
	// Number of trapezoid intervals per unit of the integration variable.
	private long intervalsPerUnit = 64L;
	
	
	
	// Public object finalizer
	// =======================
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	
	
	// Public method declarations
	// ==========================
	
	// Integrates between the anomalies a and b by the trapezoid rule. Elliptic, hyperbolic and
	// repulsive cases are handled separately.
	public final double computeIntegral(double parameter, double latus, double eccentricity,
			double a, double b)
	{
		// Magnitude below one is elliptic, where the assertions also demand eccentricity of at
		// least zero; at least one is hyperbolic; at most minus one is repulsive and needs a
		// negative parameter. Example: 0.5, 1.2 and -1.5 take the three branches in that order.
		if (Math.abs(eccentricity) < 1.0D)
		{
			double difference;
			
			// The cast truncates toward zero, so turns follow the sign of b - a: a difference of 7
			// gives 1.11, one turn, leaving about 0.717; a difference of -7 gives minus one turn
			// and about -0.717.
			long extraTurns = (long)((difference = b - a) * 0.15915494309189535D);
			
			// Reduce the difference to less than a full turn.
			double remainder = difference - 6.283185307179586D * extraTurns;
			
			boolean reversed = false;
			
			double start;
			double end;
			
			// If the end passes pi, integrate the complementary range backwards instead.
			if ((end = (start = MathUtil2.wrapAngle(a)) + remainder) > Math.PI)
			{
				// Example: wrapped start 3.0 and remainder 0.717 give end 3.717 past pi, so the
				// range becomes -2.566 to 3.0 with one more turn; one extra full turn minus that
				// range equals the original arc, which is why the sign is flipped below.
				double tmp = start;
				start = end - 6.283185307179586D;
				end = tmp;
				extraTurns++;
				reversed = true;
			}
			
			// Contribution of the whole turns.
			
			double full = (extraTurns == 0L ? 0.0D :
					extraTurns * scaleFactor(parameter, latus, eccentricity));
			
			// Validate parameter, latus and eccentricity.
			
			assert 0.0D < parameter & parameter < Double.POSITIVE_INFINITY : parameter;
			assert 0.0D < latus & latus < Double.POSITIVE_INFINITY : latus;
			assert 0.0D <= eccentricity & eccentricity < 1.0D : eccentricity;
			
			// Validate input anomalies.
			
			assert -Math.PI <= start & start <= end & end <= Math.PI : start + " : " + end;
			
			double integral;
			
			// Equal bounds contribute nothing and skip the Kepler conversions.
			if (start == end)
			{
				integral = 0.0D;
			}
			else
			{
				double tmp2;
				
				if ((tmp2 = Math.sqrt(parameter * latus * (1.0D - eccentricity * eccentricity)))
						== 0.0D)
				{
					integral = 0.0D;
				}
				else
				{
					double v = parameter * 3.337950168160855e-17D * tmp2;
					
					double r2v = Math.sqrt(latus * latus * latus / parameter);
					
					// Find the bounds in mean anomaly.
					
					double startE;
					// The eccentric anomalies are kept so the first and last phaseTerm calls reuse
					// them instead of solving Kepler again.
					double startMean = Kepler.eccentricToMean(
							startE = Kepler.trueToEccentric(start, eccentricity), eccentricity);
					
					double endE;
					double endMean = Kepler.eccentricToMean(
							endE = Kepler.trueToEccentric(end, eccentricity), eccentricity);
					
					double sum = 0.0D;
					
					// There is always at least one step: a span of 0.5 at 64 per unit gives
					// floor(32) + 1 = 33 steps of about 0.01515; a zero span gives one step and
					// the loop below is skipped.
					long n = (long)(intervalsPerUnit * (endMean - startMean)) + 1L;
					double step = (endMean - startMean) / n;
					
					double prevTrue = start;
					double prevTerm = phaseTerm(latus, eccentricity, startE, start);
					
					for (long i = 1L; i < n; i++)
					{
						double EE;
						// Interior points are equally spaced in mean anomaly, so solving Kepler
						// and converting back yields unevenly spaced true anomalies.
						double nu = Kepler.eccentricToTrue(
								EE = Kepler.solveKepler(startMean + i * step, eccentricity),
								eccentricity);
						
						double term = phaseTerm(latus, eccentricity, EE, nu);
						
						sum += v / powerThreeHalves(prevTerm, term) * ((nu - prevTrue) * r2v);
						
						prevTrue = nu;
						prevTerm = term;
					}
					
					// The closing step ends at the exact bound with its stored eccentric anomaly,
					// so no rounding from i * step enters the last point.
					integral = sum + v / powerThreeHalves(prevTerm,
							phaseTerm(latus, eccentricity, endE, end)) * ((end - prevTrue) * r2v);
				}
			}
			
			// Reverse the sign if the complementary range was integrated.
			if (reversed)
			{
				integral = -integral;
			}
			
			return full + integral;
		}
		else if (eccentricity >= 0.0D)
		{
			// Validate parameter, latus and eccentricity.
			
			assert 0.0D < parameter & parameter < Double.POSITIVE_INFINITY : parameter;
			assert 0.0D < latus & latus < Double.POSITIVE_INFINITY : latus;
			assert 1.0D <= eccentricity & eccentricity < Double.POSITIVE_INFINITY : eccentricity;
			
			// Range-protect the anomaly input.
			
			assert Double.NEGATIVE_INFINITY < a & a <= b & b < Double.POSITIVE_INFINITY
					: a + " : " + b;
			
			if (a == b)
			{
				return 0.0D;
			}
			
			double tmp;
			
			if ((tmp = Math.sqrt(parameter * latus * (eccentricity * eccentricity - 1.0D))) == 0.0D)
			{
				return 0.0D;
			}
			
			double v = parameter * 3.337950168160855e-17D * tmp;
			double r2v = Math.sqrt(latus * latus * latus / parameter);
			
			// Find the bounds in mean anomaly.
			
			double startF;
			double startMean = HyperbolicKepler.eccentricToMean(
					startF = HyperbolicKepler.trueToEccentric(a, eccentricity), eccentricity);
			
			double endF;
			double endMean = HyperbolicKepler.eccentricToMean(
					endF = HyperbolicKepler.trueToEccentric(b, eccentricity), eccentricity);
			
			double result = 0.0D;
			long n = (long)(intervalsPerUnit * (endMean - startMean)) + 1L;
			double step = (endMean - startMean) / n;
			
			double prevTrue = a;
			double prevTerm = upperTerm(latus, eccentricity, startF, a);
			
			for (long i = 1L; i < n; i++)
			{
				double F;
				double nu = HyperbolicKepler.hyperbolicTrueAnomaly(
						F = HyperbolicKepler.solveHyperbolicKepler(startMean + i * step, eccentricity),
						eccentricity);
				
				double term = upperTerm(latus, eccentricity, F, nu);
				
				result += v / powerThreeHalves(prevTerm, term) * ((nu - prevTrue) * r2v);
				
				prevTrue = nu;
				prevTerm = term;
			}
			
			return result + v / powerThreeHalves(prevTerm,
					upperTerm(latus, eccentricity, endF, b)) * ((b - prevTrue) * r2v);
		}
		else
		{
			// Validate parameter, latus and eccentricity.
			
			assert Double.NEGATIVE_INFINITY < parameter & parameter < 0.0D : parameter;
			assert 0.0D < latus & latus < Double.POSITIVE_INFINITY : latus;
			assert Double.NEGATIVE_INFINITY < eccentricity & eccentricity <= 1.0D : eccentricity;
			
			// Range-protect the anomaly input.
			
			assert Double.NEGATIVE_INFINITY < a & a <= b & b < Double.POSITIVE_INFINITY
					: a + " : " + b;
			
			if (a == b)
			{
				return 0.0D;
			}
			
			double tmp;
			
			if ((tmp = Math.sqrt(parameter * latus * (1.0D - eccentricity * eccentricity))) == 0.0D)
			{
				return 0.0D;
			}
			
			// parameter is negative in this branch, so it is negated here and in r2v to keep the
			// factor positive and the square-root argument non-negative.
			double v = 3.337950168160855e-17D * -parameter * tmp;
			double r2v = Math.sqrt(latus * latus * latus / -parameter);
			
			// Find the bounds.
			
			double xa = Exponentials.trueToEccentric(a, eccentricity);
			double xb = Exponentials.trueToEccentric(b, eccentricity);
			
			double result = 0.0D;
			
			// Unlike the other branches, steps are even in the Exponentials variable itself, with
			// no Kepler solve per point.
			long n = (long)(intervalsPerUnit * (xb - xa)) + 1L;
			double step = (xb - xa) / n;
			
			double prevTrue = a;
			double prevTerm = lowerTerm(latus, eccentricity, xa, a);
			
			for (long i = 1L; i < n; i++)
			{
				double U;
				double nu = Exponentials.eccentricToTrue(U = xa + i * step, eccentricity);
				
				double term = lowerTerm(latus, eccentricity, U, nu);
				
				result += v / powerThreeHalves(prevTerm, term) * ((nu - prevTrue) * r2v);
				
				prevTrue = nu;
				prevTerm = term;
			}
			
			return result + v / powerThreeHalves(prevTerm,
					lowerTerm(latus, eccentricity, xb, b)) * ((b - prevTrue) * r2v);
		}
	}
	
	// Value of the integral over one full turn of an elliptic orbit.
	public static double scaleFactor(double parameter, double latus, double eccentricity)
	{
		assert 0.0D < parameter & parameter < Double.POSITIVE_INFINITY : parameter;
		assert 0.0D < latus & latus < Double.POSITIVE_INFINITY : latus;
		assert 0.0D <= eccentricity & eccentricity < 1.0D : eccentricity;
		
		return parameter * 2.0972959452685913e-16D / (latus * (1.0D - eccentricity * eccentricity));
	}
	
	
	
	// Private method declarations
	// ===========================
	
	private static final double phaseTerm(double parameter, double eccentricity,
			double U, double a)
	{
		// Clamp the radicand at zero.
		double radicand;
		
		// If rounding makes the radicand negative it is clamped so Math.sqrt returns zero rather
		// than NaN: eccentricity 0.1 and U - a of 0.2 give -0.03, clamped to 0.
		if ((radicand = eccentricity * eccentricity - (U - a) * (U - a)) < 0.0D)
		{
			radicand = 0.0D;
		}
		
		double root = Math.sqrt(radicand);
		
		// Past a quarter turn either way the root is negated, so the result switches from
		// parameter * (1 - root) to parameter * (1 + root).
		if (Math.abs(U) > Math.PI / 2.0D)
		{
			root = -root;
		}
		
		return parameter * (1.0D - root);
	}
	
	private static final double upperTerm(double parameter, double eccentricity, double U, double a)
	{
		return (Math.sqrt(eccentricity * eccentricity + (U + a) * (U + a)) - 1.0D) * parameter;
	}
	
	private static final double lowerTerm(double parameter, double eccentricity, double U, double a)
	{
		return (Math.sqrt(eccentricity * eccentricity + (U - a) * (U - a)) + 1.0D) * parameter;
	}
	
	// Returns (U * cU)^1.5.
	private static final double powerThreeHalves(double U, double cU)
	{
		// The product must be non-negative or Math.sqrt returns NaN; for example 4 and 1 give 4 *
		// 2 = 8.
		return (U *= cU) * Math.sqrt(U);
	}
}
