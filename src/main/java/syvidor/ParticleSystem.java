package syvidor;

/**
 * Groups the leading members of a body's system into one aggregate. When enabled, the aggregate carries the
 * combined mass of the included members and their mass-weighted position and velocity.
 */
public final class ParticleSystem extends BodySystem {
	
	/**
	 * A null orbit means no members, and count is kept at 0 in that case.
	 */
	public Body star;
	/**
	 * Count is the number of leading members folded into the aggregate; index 0 is the star and 1
	 * to count-1 are satellites.
	 */
	public int count;
	
	/**
	 * When disabled, position and velocity are null and the getters hand back the BodySystem
	 * values instead.
	 */
	boolean enabled;
	
	private double mass;
	
	private MutableVector3 position;
	private Vector32 velocity;

	/**
	 *  Creates a disabled particle system without an orbit.
	 */
	public ParticleSystem() {
		
		this(null);
	}
	
	private ParticleSystem (Body galaxy) {
		
		this.setOrbit(galaxy);
	}
	
	@Override
	public final void transform(AxisRotation vm) {
		
		// Both checks are needed because the vectors are null while the system is disabled.
		if (enabled && star != null) {
			position.transform(vm);
			velocity.transform(vm);
		}
	}
	
	@Override
	public final void add(Consumer to) {
		
		if (enabled && star != null) {
			position.add(to);
		}
	}
	
	/**
	 * {@inheritDoc }
	 */
	@Override
	public final double getMass() {
		
		if (enabled)
			return mass;
		
		return super.getMass();
	}
	
	@Override
	public final MutableVector3 getPosition() {
		
		if (enabled)
			return position;
		
		return super.getPosition();
	}
	
	@Override
	public final Vector32 getVelocity() {
		
		if (enabled)
			return velocity;
		
		return super.getVelocity();
	}
	
	@Override
	public final int getChildCount() {
		
		return count;
	}
	
	@Override
	public final boolean isPassive() {
		
		return count == 0;
	}
	
	/**
	 * The element at index 0 is the primary element of the orbit, the others are its satellites.
	 * @param index index of satellite
	 * @return satellite
	 */
	@Override
	public final Component2 getChild(int index) {
		
		assert 0 <= index && index < this.count : index;
		
		if ( this.star == null)
			return null;
	
		if ( index == 0 )
			return this.star.star;
		
		// Satellites are read using the same index, so getSatellite(0) is never asked for through
		// this method.
		return this.star.getChild2(index);
	}
	
	private CelestialBody primaryElement() {
		
		if ( this.star == null)
			return null;
		
		return this.star.star;
	}
	
	/**
	 * Enabling allocates new vectors and then rebuilds the aggregate from the orbit and the count
	 * saved while disabled. The order matters, because setOrbit resets the count to 1.
	 */
	public final void setEnabled( boolean alive ) {
		
		if ( this.enabled != alive ) {
			this.enabled = alive;// Before Values are inserted
			if ( alive ) {
				this.position = new MutableVector3();
				this.velocity = new Vector32();
				
				int i = this.count;
				// recompute the aggregate from the current orbit and count
				this.setOrbit(this.star);
				this.setCount(i);
			} 
			else {
				this.position = null;
				this.velocity = null;
			}
		}
	}
	
	/**
	 * Fixing values to that of the central body.
	 * @param c galaxy entity
	 */
	public final void setOrbit(Body c) {
		
		// Resets the aggregate to the star alone, with a count of 1, or to an empty system with a
		// count of 0 when c is null.
		this.star = c;
		this.count = c == null ? 0 : 1; 
		
		if ( this.enabled ) {
			if ( c == null ) {
				this.mass = 0.;
				this.position.setZero();
				this.velocity.setZero();
			} else {
				this.mass = this.primaryElement().getMass();
				this.position.copyFrom(this.primaryElement().getPosition());
				this.velocity.copyFrom(this.primaryElement().getVelocity());
			}
		}
	}
	
	/**
	 * Setting the number of particles of interest, which leads to the mass integration.
	 * @param count particles
	 */
	public final void setCount(int count) {
		
		// Without an orbit, only a count of 0 is allowed, and the call does nothing.
		if ( this.star == null ) {
			assert count == 0 : count;
			return;// Precondition needed
		}
		
		// The count must be at least 1 because member 0, the star, is always included.
		assert 0 < count && count <= this.star.childCount : count;
		
		if ( this.enabled == false ) {
			this.count = count;// Result has to be postponed until Particle System is enabled
			return;
		}
		
		if ( this.count != count ) {
			if ( count == 1 ) {
				
				this.mass = primaryElement().getMass();
				this.position.copyFrom(this.primaryElement().getPosition());
				this.velocity.copyFrom(this.primaryElement().getVelocity());
				this.count = 1;
				// Forcing the system into a collapsed condition as a singleton
			} else {
				// When shrinking to half the current count or fewer, for example from 10 to 5, the
				// aggregate restarts from the star and then adds members up instead of subtracting
				// them.
				if ( this.count >= (count << 1) ) {
					
					this.mass = primaryElement().getMass();
					this.position.copyFrom(this.primaryElement().getPosition());
					this.velocity.copyFrom(this.primaryElement().getVelocity());
					this.count = 1;
					// rebuilding from the primary element is cheaper than removing most members
				}

				// Converts the mass-weighted means back into sums, so members can be added or
				// removed one at a time.
				double mx = this.mass * this.position.x;
				double my = this.mass * this.position.y;
				double mz = this.mass * this.position.z;

				double vx = this.mass * this.velocity.x;
				double vy = this.mass * this.velocity.y;
				double vz = this.mass * this.velocity.z;

				// Removes members from the top down. Repeated subtraction can let rounding error
				// build up in the sums.
				for (; this.count > count;)  {
					
					BodySystem aCompp = this.star.getChild2( -- this.count );
					
					double mass = aCompp.getMass();
					
					this.mass -= mass;
					
					ReadablePosition vcp = aCompp.getPosition();

					mx -= mass * vcp.getX();
					my -= mass * vcp.getY();
					mz -= mass * vcp.getZ();

					ReadableVector vcv = aCompp.getVelocity();

					vx -= mass * vcv.getX();
					vy -= mass * vcv.getY();
					vz -= mass * vcv.getZ();
				}

				for (; this.count < count;) {

					BodySystem aCompp = this.star.getChild2( this.count ++ );

					double mass = aCompp.getMass();
					this.mass += mass;

					ReadablePosition vcp = aCompp.getPosition();

					mx += mass * vcp.getX();
					my += mass * vcp.getY();
					mz += mass * vcp.getZ();

					ReadableVector vcv = aCompp.getVelocity();

					vx += mass * vcv.getX();
					vy += mass * vcv.getY();
					vz += mass * vcv.getZ();
				}

				// The mass must not be zero here, or the position and velocity become infinite or
				// NaN.
				double w = 1. / this.mass;

				this.position.set( mx * w, my * w, mz * w );

				this.velocity.set( vx * w, vy * w, vz * w );
			}
		}
	}
	
	/**
	 * Copies the state of another particle system.
	 * 
	 * @param copy values
	 */
	public final void copyFrom(ParticleSystem copy) {

		this.star = copy.star;
		this.count = copy.count;
		
		// Copies the aggregate only when this system is enabled; otherwise only orbit and count
		// are taken, and the aggregate is rebuilt later when it is enabled.
		if ( this.enabled ) {
			this.mass = copy.getMass();
			this.position.copyFrom(copy.getPosition());
			this.velocity.copyFrom(copy.getVelocity());
		}
	}
}
