package syvidor;

/**
  * This class is a mix-and-match solver for the 
  * contact time problem.
  */
public final class ContactTimeSolver 
{
	/**
	  * Constructs a new <code>ContactTimeSolver</code>
	  * object that searches for the contact time using 
	  * an analytic method. 
	  */
	public ContactTimeSolver()
	{
		this(0);
	}
	
	/**
	  * Constructs a new <code>ContactTimeSolver</code>
	  * object that searches for the contact time using 
	  * either an analytic method or a numerical method 
	  * refined with Newton's method. If the <code>mode</code> 
	  * parameter is set to 0, then the analytic method is 
	  * used. If it is set to 1, then the numerical method 
	  * is used.
	  * 
	  * @param mode The mode of operation that the 
	  *              solver object is to use.
	  * @throws IllegalArgumentException Thrown if 
	  *              <code>mode</code> is not 0 or 1.
	  */
	public ContactTimeSolver( final int mode )
	{
		// Only modes 0 and 1 exist; solve() relies on this check and treats any other value as
		// unreachable.
		if ( (mode != 0) && (mode != 1) ) { throw new IllegalArgumentException(); }
		
		this.mode = mode;
		
		// Start with a default duration of one time unit
		this.setDuration(1.0);
	}
	
	/**
	  * Overrides the finalize() method of the 
	  * <code>Object</code> class, which notifies the 
	  * garbage collector if the <code>ContactTimeSolver
	  * </code> object can be destroyed.
	  * 
	  * @see java.lang.Object
	  */
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	  * Returns a string containing the class name, 
	  * which is useful for debugging.
	  * 
	  * @return The <code>String</code> representation 
	  *         of the solver.
	  * @see java.lang.String
	  */
	@Override
	public final String toString()
	{
		return( this.getClass().getName() );
	}
	
	public final void setDuration ( final double duration )
	{
		// Zero or negative durations are rejected, so inverseDuration is always finite and
		// positive.
		if (duration <= 0.0) { throw new IllegalArgumentException(); }
		
		this.duration = duration;
		// The reciprocal is cached so that every normalized time below is a multiplication rather
		// than a division.
		this.inverseDuration = 1.0 / duration;
	}
	
	public final double solveInterval ( final Body2 bodyA, 
	                                    final Body2 bodyB, 
	                                    final double tMin, final double tMax )
	{
		// The search interval must lie within [0, duration], because isContactAt and isApproaching
		// assert the same range for every time they receive.
		assert 0.0 <= tMin && tMin <= duration : tMin + " is not in the interval [0.0, " + duration + "]";
		assert 0.0 <= tMax && tMax <= duration : tMax + " is not in the interval [0.0, " + duration + "]";
		assert tMin <= tMax : "tMin > tMax (" + tMin + " > " + tMax + ")";
		
		// Save the endpoints 
		this.tMin = tMin;
		// All of the state below is overwritten on each call, so one solver can be reused for many
		// pairs but not shared between threads.
		this.tMax = tMax;
		
		// Save the sum of the radii
		this.radiusSum = bodyA.radius + bodyB.radius;
		
		// Calculate the relative position
		this.dx = bodyB.posX - bodyA.posX;
		this.dy = bodyB.posY - bodyA.posY;
		this.dz = bodyB.posZ - bodyA.posZ;
		
		// Calculate the relative velocity
		this.dvx = bodyB.velX - bodyA.velX;
		this.dvy = bodyB.velY - bodyA.velY;
		this.dvz = bodyB.velZ - bodyA.velZ;
		
		// Calculate the relative acceleration
		this.accelX = bodyB.accX - bodyA.accX;
		this.accelY = bodyB.accY - bodyA.accY;
		this.accelZ = bodyB.accZ - bodyA.accZ;
		
		// Calculate the relative jerk
		this.jerkX = bodyB.jerkX - bodyA.jerkX;
		this.jerkY = bodyB.jerkY - bodyA.jerkY;
		this.jerkZ = bodyB.jerkZ - bodyA.jerkZ;
			
		// Now look for the contact time
		return( this.solve() );
	}
	
	/**
	 * Unlike solveInterval, the acceleration and jerk are taken from the correction as
	 * dimensionless values scaled to the step, and the interval always starts at 0.
	 */
	public final double solvePolynomial ( final Body2 object, 
	                                      final Body2 pole, 
	                                      final double tMax, 
	                                      final Correction correction )
	{
		assert 0.0 <= duration : 0.0 + " is not in the interval [0.0, " + duration + "]";
		assert 0.0 <= tMax && tMax <= duration : tMax + " is not in the interval [0.0, " + duration + "]";
		assert 0.0 <= tMax : "tMin > tMax (" + 0.0 + " > " + tMax + ")";
		
		// Reset the first endpoint
		this.tMin = 0.0;
		
		// Save the second endpoint
		this.tMax = tMax;
		
		// Save the sum of the radii
		this.radiusSum = object.radius + pole.radius;
		
		// Calculate the relative position
		this.dx = pole.posX - object.posX;
		this.dy = pole.posY - object.posY;
		this.dz = pole.posZ - object.posZ;
		
		// Calculate the relative velocity
		this.dvx = pole.velX - object.velX;
		this.dvy = pole.velY - object.velY;
		this.dvz = pole.velZ - object.velZ;
		
		// Extract the dimensionless relative acceleration
		this.accelX = correction.posX;
		this.accelY = correction.posY;
		this.accelZ = correction.posZ;
		
		// Extract the dimensionless relative jerk
		this.jerkX = correction.velX;
		this.jerkY = correction.velY;
		this.jerkZ = correction.velZ;
			
		// Now look for the contact time
		return( this.solve() );
	}
	
	// Private instance methods:
	private double solve()
	{
		// The mode is fixed at construction, so the choice of method never changes between calls
		// on the same solver.
		switch( this.mode )
		{
			case 0:
				return( this.solveAnalytic() );
			case 1:
				return( this.solveNumeric() );
			default:
				throw new AssertionError();
		}
	}
	
	/**
	  * Finds the contact time analytically, treating the 
	  * relative position as moving along a straight line 
	  * between its values at the two endpoints of the 
	  * search interval.
	  * 
	  * @return The contact time, or NaN if there is none.
	  */
	private double solveAnalytic()
	{
		final double rs = this.radiusSum;
		
		// These are normalized times, for example tMin = 0.5 with duration = 2.0 gives nMin =
		// 0.25.
		final double nMin = this.tMin * this.inverseDuration;
		final double nMax = this.tMax * this.inverseDuration;
		
		// The acceleration term is scaled by nu squared, matching the form used by isContactAt.
		final double xMin = this.dx + this.dvx * this.tMin + nMin * nMin * this.accelX;
		final double xMax = this.dx + this.dvx * this.tMax + nMax * nMax * this.accelX;
		
		final double yMin = this.dy + this.dvy * this.tMin + nMin * nMin * this.accelY;
		final double yMax = this.dy + this.dvy * this.tMax + nMax * nMax * this.accelY;
		
		final double zMin = this.dz + this.dvz * this.tMin + nMin * nMin * this.accelZ;
		final double zMax = this.dz + this.dvz * this.tMax + nMax * nMax * this.accelZ;
		
		double t;
		
		boolean collision;
		
		// Do a set of 1-dimensional checks with
		// the endpoint values.
		
		if ( xMin > rs && xMax > rs ) {  return( Double.NaN ); }
		if ( xMin < -rs && xMax < -rs ) { return( Double.NaN ); }
		
		if ( yMin > rs && yMax > rs ) {  return( Double.NaN ); }
		if ( yMin < -rs && yMax < -rs ) { return( Double.NaN ); }
		
		if ( zMin > rs && zMax > rs ) {  return( Double.NaN ); }
		if ( zMin < -rs && zMax < -rs ) { return( Double.NaN ); }
		
		// The dot product of the two endpoint offsets is compared with the squared length of the
		// start offset; a larger value means the separation grows from the start.
		final double dotEnds = xMin * xMax + yMin * yMax + zMin * zMax;
		
		final double normMin = xMin * xMin + yMin * yMin + zMin * zMin;
		
		// The bodies are moving apart over the interval
		if ( dotEnds > normMin ) {  return( Double.NaN ); }
		
		final double square = rs * rs;
		
		final double normMax = xMax * xMax + yMax * yMax + zMax * zMax;
		
		final double normLow = ( normMin < normMax ) ? normMin : normMax;
		
		// Decide whether the segment between the endpoint
		// positions comes within the sum of the radii
		if ( dotEnds >= normLow )
		{
			// When the closest point of the segment is an endpoint, contact depends only on the
			// nearer endpoint.
			collision = normLow < square;
		}
		else
		{
			// This is the squared distance from the origin to the line through both endpoints,
			// (|a|^2|b|^2 - (a.b)^2) / |a - b|^2, multiplied through by the denominator to avoid a
			// division.
			collision = normMin * normMax - dotEnds * dotEnds < ( normMin + normMax - dotEnds - dotEnds ) * square;
		}
		
		if ( !collision ) { return( Double.NaN ); }
		
		// Consider the special case in which the bodies
		// are already overlapping.
		if ( normMin < square )
		{
			// If the bodies overlap at the start, the earliest contact time is the start of the
			// interval.
			t = this.tMin;
		}
		else
		{
			// Calculate the relative displacement
			final double xDifference = xMax - xMin;
			final double yDifference = yMax - yMin;
			final double zDifference = zMax - zMin;
			
			final double dot = xMin * xDifference + yMin * yDifference + zMin * zDifference;
			
			final double magnitude = xDifference * xDifference + yDifference * yDifference + zDifference * zDifference;
			
			final double doubledDot = dot + dot;
			
			// This is the quadratic |a + s(b - a)|^2 = rs^2 in the fraction s, with coefficients
			// magnitude, 2*dot and normMin - square.
			final double discriminant = doubledDot * doubledDot - magnitude * 4.0 * ( normMin - square );
			
			// Take the smaller root of the quadratic, or the
			// point of closest approach if there is no root
			final double fraction;
			
			if ( discriminant >= 0.0 )
			{
				// The smaller root is the first crossing into contact.
				fraction = ( -doubledDot - Math.sqrt( discriminant ) ) / ( magnitude + magnitude );
			}
			else
			{
				// With a negative discriminant, the vertex of the parabola, which is the closest
				// approach, is used instead.
				fraction = -doubledDot / ( magnitude + magnitude );
			}
			
			// Compute the contact time
			t = this.tMin + fraction * ( this.tMax - this.tMin );
		}
		
		// The fraction is expected to lie in [0, 1], so the time stays inside the search interval.
		assert this.tMin <= t && t <= this.tMax;
		return( t );
	}
	
	private double solveNumeric()
	{
		// Handle the case in which the bodies are
		// not approaching at the start.
		if ( !startsApproaching() )
		{
			// Contact can only be reached later if the bodies turn toward each other and touch by
			// the end of the interval.
			if ( endsApproaching() && endsInContact() )
			{
				// Look for the time at which the bodies
				// start approaching.
				final double t = this.bisectRoot( this.tMin, this.tMax );
				
				if ( isContactAt(t) ) { return( t ); }
				
				// Newton's method needs an approaching, non-contact left end and a contact right
				// end, which matches the preconditions of refineNewton.
				return( this.refineNewton( t, this.tMax ) );
			}
			
			return( Double.NaN );
		}
		
		assert startsApproaching();
		
		// If the bodies are already touching, then just
		// return the time.
		if ( startsInContact() ) { return( this.tMin ); }
		
		assert startsApproaching() && !startsInContact();
		// Otherwise, consider contact at the endpoint.
		if ( endsInContact() ) { return( this.refineNewton( this.tMin, this.tMax ) ); }
		
		assert ( startsApproaching() && !startsInContact() && !endsInContact() );
		// If the bodies are still approaching at the end
		// without touching, then they never make contact.
		if ( endsApproaching() ) { return( Double.NaN ); }
		
		// Execute a pure numerical methods approach.
		assert startsApproaching() && !startsInContact() && !endsInContact() && !endsApproaching();
		// Here the bodies approach, then recede, and touch at neither end, so any contact must lie
		// inside the interval.
		return( this.bisectContact( this.tMin, this.tMax ) );
	}
	
	private double bisectRoot( double tMin, double tMax )
	{
		while ( true )
		{
			assert !isApproaching(tMin);
			assert isApproaching(tMax);
			
			final double midpoint = 0.5 * ( tMin + tMax );
			
			// The loop stops once the midpoint can no longer be distinguished from an endpoint in
			// double precision; tMax is then the first approaching time found.
			if ( midpoint == tMin || midpoint == tMax ) { return( tMax ); }
			
			if ( isApproaching( midpoint ) ) {  tMax = midpoint; }
			else {  tMin = midpoint; }
		}
	}
	
	/**
	  * Implements Newton's method, a scheme used for 
	  * finding numerical solutions of the equation 
	  * f(t) = 0.
	  */
	private double refineNewton( final double tMin, final double tMax )
	{
		// Both bounds must lie inside the current search interval and must bracket the contact
		// surface.
		assert this.tMin <= tMin && tMin < tMax && tMax <= this.tMax;
		
		assert isApproaching(tMin);
		assert !isContactAt(tMin);
		assert isContactAt(tMax);
		
		// Assign a single counter
		int count = 4;
		// Assign a temporary variable to work with
		double t = 0.5 * ( tMin + tMax );
		
		// Each iteration is a Newton step on f(t) = (|r|^2 - rs^2) / 2, whose derivative is r.v,
		// so the step is f / (r.v).
		while (--count >= 0) {
			// Compute the current normalized time
			final double nu = t * this.inverseDuration;
			
			// Square the normalized time
			final double nuSquared = nu * nu;
			
			// Compute the rectlinear distance along the x-axis 
			// for the current value of t
			final double xDisplacement = this.dx + this.dvx * t + nuSquared * this.accelX;
			
			// Compute the rectlinear distance along the y-axis 
			// for the current value of t
			final double yDisplacement = this.dy + this.dvy * t + nuSquared * this.accelY;
			
			// Compute the rectlinear distance along the z-axis 
			// for the current value of t
			final double zDisplacement = this.dz + this.dvz * t + nuSquared * this.accelZ;
			
			// Compute the squared magnitude of the displacement 
			// for the current value of t
			final double magnitude = xDisplacement * xDisplacement + yDisplacement * yDisplacement + zDisplacement * zDisplacement;
			
			// Calculate the derivative of the squared normalized 
			// time with respect to time
			final double nuDerivative = 2.0 * nu * this.inverseDuration;
			
			// Calculate the first derivative of the x-coordinate 
			// of the relative position with respect to time
			final double xVelocity = this.dvx + nuDerivative * this.accelX;
			
			// Calculate the first derivative of the y-coordinate 
			// of the relative position with respect to time
			final double yVelocity = this.dvy + nuDerivative * this.accelY;
			
			// Calculate the first derivative of the z-coordinate 
			// of the relative position with respect to time
			final double zVelocity = this.dvz + nuDerivative * this.accelZ;
			
			// Calculate the dot product of the relative position
			// and the relative velocity
			final double divisor = xDisplacement * xVelocity + yDisplacement * yVelocity + zDisplacement * zVelocity;
			
			// Take a Newton step and keep it inside the interval
			t -= ( 0.5 * ( magnitude - this.radiusSum * this.radiusSum ) ) / divisor;
			
			// Clamping keeps each iterate inside the bracket even when the step overshoots.
			if ( t < tMin ) { t = tMin; }
			else if ( t > tMax ) { t = tMax; }
		}
		
		return( t );
	}
	
	private double bisectContact( double tMin, double tMax )
	{
		while ( true )
		{
			assert this.tMin <= tMin && tMin < tMax && tMax <= this.tMax;
			
			assert isApproaching(tMin);
			assert !isContactAt(tMin);
			
			assert !isApproaching(tMax);
			assert !isContactAt(tMax);
			
			final double midpoint = 0.5 * ( tMin + tMax );
			
			// The loop stops when the bracket can no longer be split; NaN then means no contact
			// was found.
			if ( midpoint == tMin || midpoint == tMax ) { return( Double.NaN ); }
			
			if ( isContactAt(midpoint) ) { return( this.refineNewton( tMin, midpoint ) ); }
			else {  if ( isApproaching(midpoint) ) {  tMin = midpoint; } else { tMax = midpoint; } }
		}
	}
	
	private boolean startsInContact()
	{
		return( this.isContactAt(this.tMin) );
	}
	
	private boolean endsInContact()
	{
		return( this.isContactAt(this.tMax) );
	}
	
	private boolean startsApproaching()
	{
		return( this.isApproaching(this.tMin) );
	}
	
	private boolean endsApproaching()
	{
		return( this.isApproaching(this.tMax) );
	}
	
	private boolean isContactAt( final double t )
	{
		assert 0.0 <= t && t <= this.duration : t + " is not in the interval [0.0, " + this.duration + "]";
		
		double product;
		
		// Handle the special case at the start of the
		// time step
		if ( t == 0.0 )
		{
			// Check on an axis-by-axis basis (faster than
			// computing the magnitude)
			if ( this.dx > this.radiusSum || this.dx < -this.radiusSum ) { return( false ); }
			if ( this.dy > this.radiusSum || this.dy < -this.radiusSum ) { return( false ); }
			if ( this.dz > this.radiusSum || this.dz < -this.radiusSum ) { return( false ); }
			
			// Calculate the magnitude of the relative position
			product = this.dx * this.dx + this.dy * this.dy + this.dz * this.dz;
			
			// Guarantee that the bodies are in contact
			if ( product <= this.radiusSum * this.radiusSum ) { return( true ); }
			else { return( false ); }
		}
		else if ( t == this.duration )
		{
			final double destinationX;
			final double destinationY;
			final double destinationZ;
			
			// Check on an axis-by-axis basis (faster than
			// computing the magnitude)
			if ( ( destinationX = this.dx + this.dvx * this.duration + this.accelX ) > this.radiusSum || 
				 destinationX < -this.radiusSum ) { return( false ); }
			if ( ( destinationY = this.dy + this.dvy * this.duration + this.accelY ) > this.radiusSum || 
			     destinationY < -this.radiusSum ) { return( false ); }
			if ( ( destinationZ = this.dz + this.dvz * this.duration + this.accelZ ) > this.radiusSum || 
			     destinationZ < -this.radiusSum ) { return( false ); }
			
			// Calculate the magnitude of the final relative position
			product = destinationX * destinationX + destinationY * destinationY + destinationZ * destinationZ;
			
			// Confirm that the bodies are in contact at the end of the
			// time step
			if ( product <= this.radiusSum * this.radiusSum ) { return( true ); }
			else { return( false ); }
		}
		else {
			// Convert the local time to a pseudo-time
			final double nu = t * this.inverseDuration;
			
			// Square the pseudo-time
			final double nuSquared = nu * nu;
			
			// Compute the rectlinear distance along the x-axis 
			// for the current value of t
			final double xDisplacement = this.dx + this.dvx * t + nuSquared * this.accelX;
			
			// Compute the rectlinear distance along the y-axis 
			// for the current value of t
			final double yDisplacement = this.dy + this.dvy * t + nuSquared * this.accelY;
			
			// Compute the rectlinear distance along the z-axis 
			// for the current value of t
			final double zDisplacement = this.dz + this.dvz * t + nuSquared * this.accelZ;
			
			// Analyze the sign of the x-component of the displacement. 
			// Compare the **signed** value of the x-coordinate to the 
			// radius. If this value is less than (or more negative than) 
			// the negative radius, then the bodies are too far apart 
			// along the negative x-axis.
			if ( xDisplacement > this.radiusSum || xDisplacement < -this.radiusSum ) { return( false ); }
			
			// Analyze the sign of the y-component of the displacement. 
			// Compare the **signed** value of the y-coordinate to the 
			// radius. If this value is less than (or more negative than) 
			// the negative radius, then the bodies are too far apart 
			// along the negative y-axis.
			if ( yDisplacement > this.radiusSum || yDisplacement < -this.radiusSum ) { return( false ); }
			
			// Analyze the sign of the z-component of the displacement. 
			// Compare the **signed** value of the z-coordinate to the 
			// radius. If this value is less than (or more negative than) 
			// the negative radius, then the bodies are too far apart 
			// along the negative z-axis.
			if ( zDisplacement > this.radiusSum || zDisplacement < -this.radiusSum ) { return( false ); }
			
			// Compare the magnitude of the distance vector to the 
			// sum of the radii of two objects
			product = xDisplacement * xDisplacement + yDisplacement * yDisplacement + zDisplacement * zDisplacement;
			
			// Touching exactly at the radius sum counts as contact.
			if ( product <= this.radiusSum * this.radiusSum ) { return( true ); }
			else { return( false ); }
		}
	}
	
	/**
	  * Tests whether the two bodies are approaching 
	  * each other at the given local time.
	  * 
	  * @param t The local time at which to test.
	  * @return A <code>boolean</code> expressing whether 
	  *         the two bodies are converging
	  */
	private boolean isApproaching( final double t )
	{
		assert 0.0 <= t && t <= this.duration : t + " is not in the interval [0.0, " + this.duration + "]";
		
		double x0;
		double y0;
		double z0;
		
		// Handle the special cases for the endpoints separately
		if ( t == 0.0 )
		{
			x0 = this.dx;
			y0 = this.dy;
			z0 = this.dz;
			
			// A non-positive dot product of relative position and velocity means the separation is
			// not increasing; zero counts as approaching.
			if ( x0 * this.dvx + y0 * this.dvy + z0 * this.dvz <= 0.0 ) {  return( true ); }
			else { return( false ); }
		}
		else if ( t == this.duration )
		{
			x0 = this.dx + this.dvx * this.duration + this.accelX;
			y0 = this.dy + this.dvy * this.duration + this.accelY;
			z0 = this.dz + this.dvz * this.duration + this.accelZ;
			
			// At the end of the step the velocity used here is dvx + jerkX, with the jerk scaled
			// by nu = 1.
			if ( x0 * ( this.dvx + this.jerkX ) + y0 * ( this.dvy + this.jerkY ) + 
				 z0 * ( this.dvz + this.jerkZ ) <= 0.0 ) {  return( true ); }
			else { return( false ); }
		}
		else
		{
			// Convert the local time to a pseudo-time
			final double nu = t * this.inverseDuration;
			
			// Square the pseudo-time
			final double nuSquared = nu * nu;
			
			// Compute the x-component of the displacement for the current 
			// value of t
			x0 = this.dx + this.dvx * t + nuSquared * this.accelX;
			
			// Compute the y-component of the displacement for the current 
			// value of t
			y0 = this.dy + this.dvy * t + nuSquared * this.accelY;
			
			// Compute the z-component of the displacement for the current 
			// value of t
			z0 = this.dz + this.dvz * t + nuSquared * this.accelZ;
			
			// The velocity is approximated as dv + nu * jerk, which matches the form used at the
			// end of the step when nu = 1.
			if ( x0 * ( this.dvx + nu * this.jerkX ) + y0 * ( this.dvy + nu * this.jerkY ) + 
				 z0 * ( this.dvz + nu * this.jerkZ ) <= 0.0 ) {  return( true ); }
			else { return( false ); }
		}
	}
	
	// The mode of operation of the solver object
	// (0 for analytic, 1 for numeric)
	private int mode;
	
	// The duration of the constant time step
	private double duration;
	
	// The reciprocal of the duration of the constant time 
	// step
	private double inverseDuration;
	
	// The time corrresponding to the endpoints of the search 
	// interval
	private double tMin;
	private double tMax;
	
	// The sum of the radii of the two bodies
	private double radiusSum;
	
	// The distance between the two bodies treated as a 
	// vector
	private double dx;
	private double dy;
	private double dz;
	
	// The relative velocity between the two bodies
	private double dvx;
	private double dvy;
	private double dvz;
	
	// The relative acceleration between the two bodies
	private double accelX;
	private double accelY;
	private double accelZ;
	
	// The relative jerk between the two bodies
	private double jerkX;
	private double jerkY;
	private double jerkZ;
}
