/*
 * Recomputes a set of double fields whenever a different IlluminationRecord is assigned. It moves
 * the observer's orientation to the reference time and builds an absolute viewpoint position and
 * velocity. It then configures either the reusable Observation, for luminous targets, or the
 * Probe, for all others. It propagates primaryTrack, computes secondaryTrack unless the location
 * type is 6, and copies the component's results into the fields. The orientation's previous time
 * is restored before returning, but the fields and both track objects keep the new values until
 * the next change.
 */
package syvidor;

final class OrbitCalculator
{
	// Reference time and position
	double time;
	
	// Orbital parameters
	double axis;
	double axisMinor;
	double eccentricity;
	double period;
	double energy;
	double angularMomentum;
	double periapsis;
	double apoapsis;
	double speed;
	double distance;
	
	// Orbital elements
	OrbitalState primaryTrack;
	OrbitalState secondaryTrack;
	
	private final MutableVector3 position;
	private final Vector32 velocity;
	
	private final Observation observation;
	private final Probe probe;
	
	private EphemerisTableModel model;
	private IlluminationRecord state;
	
	// **************************** Life cycle ****************************
	
	public OrbitCalculator(EphemerisTableModel model)
	{
		this.model = model;
		
		this.primaryTrack = new OrbitalState();
		this.secondaryTrack = new OrbitalState();
		
		this.position = new MutableVector3();
		this.velocity = new Vector32();
		
		this.observation = new Observation();
		this.probe = new Probe();
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	// **************************** Properties ****************************
	
	/**
	 * Sets the current record.
	 */
	public final void setState(IlluminationRecord state)
	{
		// Assigning the same record again does nothing. Null clears the record but leaves the
		// previous field values in place.
		if (this.state != state)
		{
			this.state = state;
			if (state == null)
				return;
			
			final CelestialBody target = state.target;
			
			// Check if origin is the target
			if (model.location.type == 6 && model.location.refNo == target.number)
			{
				// Reset all quantities
				this.primaryTrack.reset();
				this.secondaryTrack.reset();
				
				this.axis = Double.NaN;
				this.axisMinor = Double.NaN;
				this.eccentricity = Double.NaN;
				this.period = Double.NaN;
				this.energy = Double.NaN;
				this.angularMomentum = Double.NaN;
				this.periapsis = Double.NaN;
				this.apoapsis = Double.NaN;
				this.speed = Double.NaN;
				this.distance = Double.NaN;
				
				return;
			}
			
			final CelestialBody observer; // Center of reference frame
			// In ephemeris mode the time and observer come from the model; otherwise they come
			// from the record.
			if (model.ephemerisMode)
			{
				time = model.ephemeris.time;
				observer = model.epoch;
			}
			else
			{
				time = state.time;
				observer = state.observer;
			}
			
			// Update position and orbit of observer; the previous time is restored at the end
			final Orientation orientation = observer.orbit.orientation;
			// The old time is saved here and set back at the end of the method. The positionAt and
			// velocityAt calls depend on the orbit being at this time, which the asserts check.
			final double previousTime = orientation.getTime();
			orientation.setTime(time);
			assert(observer.orbit.getEpoch() == time);
			observer.orbit.positionAt(model.location, position);
			// The orbit gives a position relative to the observer, and adding the observer's own
			// position makes it absolute. Velocity is built the same way.
			position.add(observer.getPosition());
			
			assert(observer.orbit.getEpoch() == time);
			observer.orbit.velocityAt(model.location, velocity);
			velocity.add(observer.getVelocity());
			
			final Observation component;
			// A luminosity above zero selects the shared Observation; zero or below selects the
			// Probe. Both objects are reused across calls, so settings from earlier calls persist
			// unless overwritten here.
			if (target.luminosity > 0) // Stars
				component = observation;
			else // Planets
				component = probe;
			component.particle = target;
			if (component instanceof Probe)
			{
				final Probe probe = (Probe) component;
				probe.illuminator = state.illuminator;
				probe.illuminationEnabled = true;
			}
			component.viewpointPosition = position;
			component.viewpointVelocity = velocity;
			// distanceEnabled drives aberration correction and separationEnabled drives light-time
			// correction.
			component.aberrationCorrection = model.distanceEnabled;
			component.lightTimeCorrection = model.separationEnabled;
			
			// Include body orientation
			final AxisRotation orient;
			if (model.angDiamEnabled)
			{
				assert(observer.orbit.getEpoch() == time);
				orient = observer.orbit.getPositionVector();
			}
			else
			{
				orient = EclipticFrames.eclipticRotation;
			}
			
			// Compute orbital state
			primaryTrack.propagate(component, orient);
			// Location type 6 gets no secondary track, only a reset.
			if (model.location.type == 6)
			{
				this.secondaryTrack.reset();
			}
			else
			{
				this.secondaryTrack.computeState(component, observer, model.location, time);
				
				if (model.elongationEnabled)
				{
					final double latitude = secondaryTrack.latitude;
					
					// Adjust latitude
					final double elevation = model.location.getElevation();
					// The latitude is shifted by the correction's deviation, and its motion is
					// scaled by one plus the rate factor. For example, a factor of 0.02 multiplies
					// latitudeMotion by 1.02.
					final double latDev = ForceLaw.elevationCorrection.deviation(latitude, elevation);
					final double latVel = ForceLaw.elevationCorrection.rateFactor(latitude, elevation);
					secondaryTrack.latitude += latDev;
					secondaryTrack.latitudeMotion *= 1 + latVel;
				}
			}
			
			// Compute orbital parameters
			this.axis = Math.sqrt(component.getDistanceSquared());
			if (component instanceof Probe)
			{
				final Probe probe = (Probe) component;
				this.axisMinor = Math.sqrt(probe.getIlluminatorDistanceSquared());
				this.eccentricity = probe.getElongation();
			}
			else
			{
				this.axisMinor = Double.NaN;
				this.eccentricity = Double.NaN;
			}
			this.period = component.getAngularDiameter();
			final BodyType type = component.particle.getType();
			// This branch casts to Probe, so a comet target must have zero or negative luminosity
			// to reach it.
			if (BodyType.COMET.isAncestorOf(type))
			{
				// The illuminator's luminosity is spread over a sphere of radius axisMinor, the
				// illuminator distance, following the inverse-square law. For example, doubling
				// axisMinor quarters coma.
				final double coma = ((Probe) component).illuminator.getLuminosity() / (4 * Math.PI * this.axisMinor * this.axisMinor);
				final double absMag = Astrophysics.fluxFromMagnitude(component.particle.getRadius(), coma) / (4 * Math.PI * this.axis * this.axis);
				this.energy = Astrophysics.absoluteMagnitude(component.getIntensity() + absMag);
			}
			else
			{
				this.energy = component.getMagnitude();
			}
			if (component instanceof Probe)
			{
				final Probe probe = (Probe) component;
				this.angularMomentum = probe.getPhase();
				// The phase angle is passed through MathUtil2.wrapAngle before it is stored.
				this.periapsis = MathUtil2.wrapAngle(probe.getPhaseAngle());
			}
			else
			{
				this.angularMomentum = Double.NaN;
				this.periapsis = Double.NaN;
			}
			this.apoapsis = component.getRadialVelocity();
			this.speed = component.getTransverseSpeed();
			this.distance = component.getRelativeSpeed();
			
			// Restoring the orientation time here keeps the observer's other users seeing the time
			// it had before this call.
			orientation.setTime(previousTime);
		}
	}
}
