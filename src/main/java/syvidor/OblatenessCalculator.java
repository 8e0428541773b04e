package syvidor;

public final
class OblatenessCalculator
{
	// Public object finalizer
	// =======================
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	
	
	// Public object methods
	// =====================
	
	public final String toString()
	{
		StringBuilder text = new StringBuilder();
		text.append("OblatenessCalculator");
		text.append(", INCLUDE_LIGHT_TIME = ").append(false);
		text.append(", RELATIVISTIC_MASS = ").append(false);
		text.append(", ZONAL = ").append(true);
		text.append(", TESSERAL = ").append(true);
		return text.toString();
	}
	
	
	
	// Private object data
	// ===================
	
	// P_n(sin(lat)): Legendre polynomials and their derivatives.
	private double[] legendreP = new double[12];
	private double[] legendreDP = new double[12];
	
	// P_n,m(sin(lat)): associated Legendre functions and their derivatives.
	private double[][] assocP = new double[12][12];
	private double[][] assocDP = new double[12][12];
	
	// sin(m * lon) and cos(m * lon).
	private double[] sinTerms = new double[12];
	private double[] cosTerms = new double[12];
	
	private Vector32 accel = new Vector32();
	private Vector32 position = new Vector32();
	private Vector32 radialAxis = new Vector32();
	private Vector32 eastAxis = new Vector32();
	private Vector32 northAxis = new Vector32();
	
	// Rotation from the local radial, east and north frame to the global frame.
	private ClipRegion rotation = new ClipRegion();
	
	
	
	// Public method declarations
	// ==========================
	
	// Returns the first Body with an orbit found in the given Body or cluster, or null.
	public final Body2 findOblateBody(Body3 center)
	{
		// A flagged Body is treated as a BodyCluster. Its members are searched depth-first, and
		// the first Body with an orbit wins.
		if (center.flagged)
		{
			for (Body3 satellite = ((BodyCluster)center).head.next; satellite != null;
					satellite = satellite.next)
			{
				Body2 oblateBody = findOblateBody(satellite);
				
				if (oblateBody != null)
				{
					return oblateBody;
				}
			}
			
			return null;
		}
		
		if (((Body2)center).orbit == null)
		{
			return null;
		}
		
		return (Body2)center;
	}
	
	// Adds the zonal and tesseral gravity field terms of the oblate body found in center to the
	// velocities of that body and of satellite.
	public final void accumulateOblatenessForce(Body3 center, Body3 satellite, double time)
	{
		assert center != satellite;
		assert center.posX != satellite.posX | center.posY != satellite.posY
				| center.posZ != satellite.posZ;
		
		// Find a suitable body among those in the cluster.
		
		Body2 subject = findOblateBody(center);
		
		// With no Body that has an orbit, nothing is added to either Body.
		if (subject == null)
		{
			return;
		}
		
		accel.setZero();
		
		RotatingBody axial = subject.orbit;
		
		axial.setTime(time);
		
		GravityField coeffs = axial.shape.normalized;
		
		// Position of the satellite relative to the subject.
		
		position.set(satellite.posX - subject.posX, satellite.posY - subject.posY,
				satellite.posZ - subject.posZ);
		
		// Local frame: radial axis, east axis (pole x radial) and north axis (radial x east).
		
		ReadableVector pole = axial.getFrameAxis();
		radialAxis.copyFrom(position);
		radialAxis.normalize();
		eastAxis.copyFrom(pole);
		// If the satellite lies on the pole axis, the cross product is zero and normalizing it has
		// no direction.
		eastAxis.crossWith(radialAxis).normalize();
		northAxis.copyFrom(radialAxis);
		northAxis.crossWith(eastAxis);
		rotation.set(radialAxis.x, eastAxis.x, northAxis.x,
				radialAxis.y, eastAxis.y, northAxis.y,
				radialAxis.z, eastAxis.z, northAxis.z);
		
		// Rotate the position into the body-fixed frame.
		
		position.transform(axial.getPoleVector());
		
		if (subject.index == 301)
		{
			position.transform(MoonFrame.rotation);
		}
		
		// The distance is taken after the rotation into the body-fixed frame. This assumes the
		// rotations keep the length unchanged.
		double invDistance = 1.0D / Math.sqrt(position.getNormSquared());
		double sinLat = position.z * invDistance;
		// Cosine of the latitude, never negative. It is zero at the poles, and the tesseral terms
		// below are skipped there.
		double clat = Math.sqrt(1.0D - sinLat * sinLat);
		
		// Ratio of the reference radius to the distance, and its powers.
		double ratio = axial.shape.radius * invDistance;
		double pomega = ratio;
		
		// Zonal terms
		// ===========
		
		double[] V = coeffs.zonalCoefficients;
		
		// The Legendre arrays hold 12 entries, so at most 12 zonal coefficients fit.
		int N = V.length;
		
		// P_n(x) = [(2n - 1)xP_[n - 1](x) - (n - 1)P_[n - 2](x)] / n
		
		legendreP[0] = 1.0D;
		legendreP[1] = sinLat;
		
		for (int n = 2; n < N; n++)
		{
			legendreP[n] = ((2 * n - 1) * sinLat * legendreP[n - 1] - (n - 1) *
					legendreP[n - 2]) / n;
		}
		
		// P'_n(x) = nP_[n - 1](x) + xP'_[n - 1](x)
		
		legendreDP[1] = 1.0D;
		
		for (int n = 2; n < N; n++)
		{
			legendreDP[n] = sinLat * legendreDP[n - 1] + n * legendreP[n - 1];
		}
		
		// After the first pass pomega is ratio^2. Degree n gets ratio^n, so for n = 2 the power is
		// 2.
		for (int n = 2; n < V.length; n++)
		{
			pomega *= ratio;
			
			double tmp;
			
			// Missing terms get skipped.
			if ((tmp = V[n] * pomega) != 0.0D)
			{
				double fpol = (n + 1) * legendreP[n];
				double tanLat = -clat * legendreDP[n];
				
				accel.add(tmp * fpol, tmp * 0.0D, tmp * tanLat);
			}
		}
		
		// Tesseral terms
		// ==============
		
		if ((coeffs.cosCoefficients.length > 0 || coeffs.sinCoefficients.length > 0)
				&& clat != 0.0D)
		{
			double pomegaPower = ratio;
			
			double[][] C = coeffs.cosCoefficients;
			double[][] S = coeffs.sinCoefficients;
			
			assert C.length == S.length;
			
			// Longitude sine and cosine computed from y and x divided by the horizontal distance.
			// For example, y = 3 and x = 4 at the equator give a sine of 0.6 and a cosine of 0.8.
			double secScale = invDistance / clat;
			double azimuthSine = secScale * position.y;
			double azimuthCosine = secScale * position.x;
			
			int M = C.length;
			
			// Associated Legendre functions, starting from the sectorial ones.
			
			assocP[1][1] = 1.0D;
			
			for (int n = 2; n < M; n++)
			{
				// Each sectorial value is found from the one below it. With clat = 1, P(2,2) = 3
				// and P(3,3) = 15.
				assocP[n][n] = (2 * n - 1) * clat * assocP[n - 1][n - 1];
			}
			
			for (int n = 2; n < M; n++)
			{
				for (int m = 1; m < n; m++)
				{
					assocP[n][m] = ((2 * n - 1) * sinLat * assocP[n - 1][m] - (n + m - 1) *
							assocP[n - 2][m]) / (n - m);
				}
			}
			
			for (int n = 2; n < M; n++)
			{
				for (int m = 1; m <= n; m++)
				{
					assocDP[n][m] = -n * sinLat * assocP[n][m] + (n + m) * assocP[n - 1][m];
				}
			}
			
			// sin(m * lon) and cos(m * lon) by the multiple-angle recurrence.
			
			double twoCos = azimuthCosine * 2.0D;
			
			sinTerms[0] = 0.0D;
			sinTerms[1] = azimuthSine;
			cosTerms[0] = 1.0D;
			cosTerms[1] = azimuthCosine;
			
			// Uses sin(m*x) = 2cos(x)sin((m-1)x) - sin((m-2)x), and the same recurrence for
			// cosine.
			for (int n = 2; n < M; n++)
			{
				sinTerms[n] = twoCos * sinTerms[n - 1] - sinTerms[n - 2];
				cosTerms[n] = twoCos * cosTerms[n - 1] - cosTerms[n - 2];
			}
			
			for (int n = 2; n < C.length; n++)
			{
				double radialSum = 0.0D;
				double eastSum = 0.0D;
				double northSum = 0.0D;
				
				for (int m = 1; m <= n; m++)
				{
					assert assocP[n][m] != 0.0D && assocDP[n][m] != 0.0D;
					
					double term = C[n][m] * cosTerms[m] + S[n][m] * sinTerms[m];
					double lonDerivative = -C[n][m] * sinTerms[m] + S[n][m] * cosTerms[m];
					
					radialSum += -(n + 1) * clat * assocP[n][m] * term;
					eastSum += m * assocP[n][m] * lonDerivative;
					northSum += assocDP[n][m] * term;
				}
				
				pomegaPower *= ratio;
				
				accel.add(pomegaPower * radialSum, pomegaPower * eastSum,
						pomegaPower * northSum);
			}
		}
		
		// Scale, rotate back to the global frame and apply to the subject.
		
		accel.scale(-satellite.mass * invDistance * invDistance);
		accel.transform(rotation);
		
		subject.addDeltaVel(accel.x, accel.y, accel.z);
		
		// The opposite acceleration on the satellite.
		
		double apparent = -(6.6725985e-11 * subject.orbit.shape.mass) / satellite.mass;
		
		// The result is scaled again and given to the satellite with the sign set by apparent, so
		// the two Bodies receive opposite changes.
		accel.scale(apparent);
		
		satellite.addDeltaVel(accel.x, accel.y, accel.z);
	}
}
