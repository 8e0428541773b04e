package syvidor;

import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
  * Resolves collisions between bodies, either by merging 
  * them into one body or by bouncing them off each other 
  * using a coefficient of restitution and a coefficient 
  * of friction.
  */
public final class CollisionResolver 
{
	/**
	 * This flag only controls whether mergeBodies plays a clip.
	 */
	public boolean playSoundOnMerge = false;
	
	private boolean mergeEnabled = false;
	
	/**
	  * The coefficient of restitution, which controls the bounce 
	  * of the two colliding objects.
	  */
	public double coefficientOfRestitution = 1.0;
	
	/**
	  * The coefficient of friction, which scales down the 
	  * tangential component of the relative velocity.
	  */
	public double coefficientOfFriction = 0.0;
	
	/**
	  * The minimum bounce, relative to the radius of the 
	  * smaller body.
	  */
	public double minBounceHeight = 0.1;
	
	/**
	  * Constructs an object of the <code>CollisionResolver
	  * </code> class.
	  * 
	  * @see CollisionResolver
	  */
	public CollisionResolver()
	{
		this.playSoundOnMerge = false;
		this.mergeEnabled = false;
	}
	
	/**
	  * Overrides the finalize() method of the <code>Object
	  * </code> class, which notifies the garbage collector if 
	  * the <code>CollisionResolver</code> object can be destroyed.
	  * 
	  * @see java.lang.Object
	  */
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	  * Returns a string containing the class name, its coefficient 
	  * of restitution, its coefficient of friction, and its minimum 
	  * bounce height, which are useful for debugging.
	  * 
	  * @return The <code>String</code> representation 
	  *         of its coefficient of restitution, its coefficient 
	  *         of friction, and its minimum bounce height.
	  * @see java.lang.String
	  */
	@Override
	public final String toString()
	{
		final StringBuilder buffer = new StringBuilder( 128 );
		
		buffer.append( this.getClass().getName() );
		buffer.append( ": coefficientOfRestitution=" ).append( this.coefficientOfRestitution );
		buffer.append( ", coefficientOfFriction=" ).append( this.coefficientOfFriction );
		buffer.append( ", minBounceHeight=" ).append( this.minBounceHeight );
		
		return( buffer.toString() );
	}
	
	/**
	  * Merges two bodies together in a completely inelastic collision. 
	  * The more massive body absorbs the other one, which is emptied 
	  * and removed from the cluster tree.
	  * 
	  * @param bodyA The first colliding <code>Body2</code>.
	  * @param bodyB The second colliding <code>Body2</code>.
	  * @param origin The cluster from which the absorbed body 
	  *               is removed.
	  * @return The body that absorbed the other one.
	  * @throws IllegalArgumentException Thrown if both bodies 
	  *               are the same or the absorbed body is not 
	  *               found in the cluster tree.
	  */
	public final Body2 mergeBodies ( Body2 bodyA, Body2 bodyB, final BodyCluster origin )
	{
		if ( bodyA == bodyB ) { throw new IllegalArgumentException(); }
		
		Body2 parent, child;
		
		int red, green, blue;
		
		// The more massive body becomes the parent
		if( bodyA.mass >= bodyB.mass ) { parent = bodyA; child = bodyB; }
		else { parent = bodyB; child = bodyA; }
		
		final boolean parentGravitating = parent.isGravitating();
		final boolean childGravitating = child.isGravitating();
		
		// A non-gravitating parent takes the category of
		// a gravitating child
		if ( !parentGravitating && childGravitating )
		{
			// The category changes before the volumes are read, which can affect the radius branch
			// chosen later.
			parent.setCategory( BodyType.fromCode( child.category ) );
		}
		
		final double parentVolume = parent.getVolume();
		final double childVolume = child.getVolume();
		
		// Set the total volume
		final double volume = parentVolume + childVolume;
		
		if ( parentGravitating && !childGravitating )
		{
			// The parent keeps its own color
		}
		else if ( !parentGravitating && childGravitating )
		{
			parent.setColor( child.color );
		}
		else {
			if ( volume > 0.0 )
			{
				// Compute the volume-weighted mixture
				
				final double inverseVolume = 1.0 / volume;
				// Each channel is a volume-weighted average rounded to the nearest integer; for
				// example 255 and 0 with volumes 3 and 1 give 191.
				red    = ( int )( 0.5 + ( parent.redComponent() * parentVolume + child.redComponent() * childVolume ) * inverseVolume );
				green  = ( int )( 0.5 + ( parent.greenComponent() * parentVolume + child.greenComponent() * childVolume ) * inverseVolume );
				blue   = ( int )( 0.5 + ( parent.blueComponent() * parentVolume + child.blueComponent() * childVolume ) * inverseVolume );
				
				assert red <= 255 && green <= 255 && blue <= 255;
			}
			else {
				// Compute the average!
				
				red    = ( int )( 0.5 + ( parent.redComponent() + child.redComponent() ) * 0.5 );
				green  = ( int )( 0.5 + ( parent.greenComponent() + child.greenComponent() ) * 0.5 );
				blue   = ( int )( 0.5 + ( parent.blueComponent() + child.blueComponent() ) * 0.5 );
				
				assert red <= 255 && green <= 255 && blue <= 255;
			}
			
			// The channels are packed as 0xRRGGBB.
			parent.color = (red << 16) | (green << 8) | blue;
		}
		
		parent.temperature += child.temperature;
		
		if ( parent.isGravitating() ) 
		{
			// The gravitating radius depends only on the combined mass2, not on the volume.
			parent.radius = Astrophysics.gravitationalLengthOf( parent.mass2 + child.mass2 );
		}
		else {
			
			// Radius of a sphere with the combined volume (3 / (4 pi) = 0.2387...)
			
			parent.radius = MathUtil.cbrt( volume * 0.238732414637843 );
		}
		
		// The orbit of the body with the larger mass2 is kept
		if ( parent.mass2 < child.mass2 ) { parent.orbit = child.orbit; }
		
		parent.mass2 += child.mass2;
		
		parent.spareValue = 0;
		parent.parent = null;
		parent.density = Double.NaN;
		
		final double totalMass = parent.mass + child.mass;
		
		// Combine positions and velocities, weighted by mass
		if ( totalMass > 0.0 )
		{
			final double multiplier = 1.0 / totalMass;
			
			// Position and velocity are averaged by mass, which conserves momentum; massless pairs
			// fall back to a plain mean.
			parent.setPosX( ( parent.posX * parent.mass + child.posX * child.mass ) * multiplier );
			parent.setPosY( ( parent.posY * parent.mass + child.posY * child.mass ) * multiplier );
			parent.setPosZ( ( parent.posZ * parent.mass + child.posZ * child.mass ) * multiplier );
			
			parent.setVelX( ( parent.velX * parent.mass + child.velX * child.mass ) * multiplier );
			parent.setVelY( ( parent.velY * parent.mass + child.velY * child.mass ) * multiplier );
			parent.setVelZ( ( parent.velZ * parent.mass + child.velZ * child.mass ) * multiplier );
		}
		else {
			parent.setPosX( ( parent.posX + child.posX ) * 0.5 );
			parent.setPosY( ( parent.posY + child.posY ) * 0.5 );
			parent.setPosZ( ( parent.posZ + child.posZ ) * 0.5 );
			
			parent.setVelX( ( parent.velX + child.velX ) * 0.5 );
			parent.setVelY( ( parent.velY + child.velY ) * 0.5 );
			parent.setVelZ( ( parent.velZ + child.velZ ) * 0.5 );
		}
		
		// The mass is updated after the averaging, because the weights above need the masses from
		// before the merge.
		parent.mass = totalMass;
		
		child.setCategory( BodyType.OBJECT );
		
		child.color = 0;
		child.temperature = 0;
		
		child.mass2 = 0;
		child.radius = 0;
		
		child.orbit = null;
		
		child.spareValue = 0;
		child.parent = null;
		
		// Set the absorbed body's mass to zero
		child.mass = 0;
		
		// The absorbed body takes on the position of the parent
		child.setPosX( parent.posX );
		child.setPosY( parent.posY );
		child.setPosZ( parent.posZ );
		
		// The bodies take on the same velocity
		child.setVelX( parent.velX );
		child.setVelY( parent.velY );
		child.setVelZ( parent.velZ );
		
		// detachBody asserts that the absorbed body's mass is zero, so it must run after the child
		// is cleared.
		if ( !this.detachBody( origin, child ) )
		{
			throw new IllegalArgumentException();
		}
		
		// Produce a sound upon merging
		if ( this.playSoundOnMerge ) { playClip( ClassLoader.getSystemResource("Resources/Sounds/Combine.wav") ); }
		
		return( parent );
	}
	
	/**
	  * Resolves a collision between two bodies by changing 
	  * their velocities.
	  * 
	  * @param bodyA The first <code>Body2</code> object in 
	  *               the resolve interaction.
	  * @param bodyB The second <code>Body2</code> object in 
	  *               the resolve interaction.
	  */
	public final void resolveCollision ( Body2 bodyA, Body2 bodyB )
	{
		if ( bodyA == bodyB ) { throw new IllegalArgumentException(); }
		
		// Calculate the relative position of the two bodies
		final double dx = bodyB.posX - bodyA.posX;
		final double dy = bodyB.posY - bodyA.posY;
		final double dz = bodyB.posZ - bodyA.posZ;
		
		// Calculate the relative velocity of the two bodies
		final double closeVelX = bodyB.velX - bodyA.velX;
		final double closeVelY = bodyB.velY - bodyA.velY;
		final double closeVelZ = bodyB.velZ - bodyA.velZ;
		
		// Calculate the dot product of the relative
		// displacement and velocity
		final double dotProduct = dx * closeVelX + dy * closeVelY + dz * closeVelZ;
		
		// Calculate the squared distance between the bodies
		final double squaredDistance = dx * dx + dy * dy + dz * dz;
		
		// Bodies at the same position make squaredDistance zero and the projection NaN or
		// infinite.
		final double projection = dotProduct / squaredDistance;
		
		// Project the velocity onto the direction of impact
		double normalX = projection * dx;
		double normalY = projection * dy;
		double normalZ = projection * dz;
		
		// Compute the tangential component of the relative velocity
		double tangentialX = closeVelX - normalX;
		double tangentialY = closeVelY - normalY;
		double tangentialZ = closeVelZ - normalZ;
		
		// Reverse and scale the normal component -- controls the 
		// bounce of the collision
		normalX *= -this.coefficientOfRestitution;
		normalY *= -this.coefficientOfRestitution;
		normalZ *= -this.coefficientOfRestitution;
		
		// Reduce the tangential component by friction
		tangentialX *= 1.0 - this.coefficientOfFriction;
		tangentialY *= 1.0 - this.coefficientOfFriction;
		tangentialZ *= 1.0 - this.coefficientOfFriction;
		
		assert bodyB != bodyA;
		
		// Compute a lower bound on the squared normal velocity after 
		// the bounce, based on the radius of the smaller body.
		
		// Compute the contact distance of the two objects
		final double contactCrd = bodyA.radius + bodyB.radius;
		
		// Compute the minimum bounce distance
		final double minBounceDistance = this.minBounceHeight * Math.min( bodyA.radius, bodyB.radius );
		
		// This sets a squared normal speed floor from the summed masses, the contact distance and
		// minBounceHeight times the smaller radius.
		final double relativeSlurp = minBounceDistance * ( bodyA.mass + bodyB.mass ) / ( contactCrd * ( minBounceDistance + contactCrd ) );
		
		final double minimumBounce = relativeSlurp + relativeSlurp;
		
		double slurp = normalX * normalX + normalY * normalY + normalZ * normalZ;
		
		// If there is no normal velocity, then start with the vector along 
		// the line of centers
		if ( slurp == 0.0 )
		{
			// With no normal velocity, a push of the minimum size is made along the line of
			// centers, which separates the bodies.
			slurp = Math.sqrt( minimumBounce / squaredDistance );
			
			normalX = slurp * dx;
			normalY = slurp * dy;
			normalZ = slurp * dz;
		}
		// Otherwise, scale the normal velocity if necessary
		else if ( slurp < minimumBounce )
		{
			// A weak bounce is scaled up so that its squared magnitude equals minimumBounce.
			slurp = Math.sqrt( minimumBounce / slurp );
			
			normalX *= slurp;
			normalY *= slurp;
			normalZ *= slurp;
		}
		
		// Calculate the change of the relative velocity
		final double slurpX = normalX + tangentialX - closeVelX;
		final double slurpY = normalY + tangentialY - closeVelY;
		final double slurpZ = normalZ + tangentialZ - closeVelZ;
		
		// Massless bodies take the whole change, or half each when both are massless; otherwise
		// each body moves in inverse proportion to its mass.
		if ( bodyA.mass == 0.0 && bodyB.mass == 0.0 )
		{
			bodyA.addVelX( -( 0.5 * slurpX ) );
			bodyA.addVelY( -( 0.5 * slurpY ) );
			bodyA.addVelZ( -( 0.5 * slurpZ ) );
			
			bodyB.addVelX( 0.5 * slurpX );
			bodyB.addVelY( 0.5 * slurpY );
			bodyB.addVelZ( 0.5 * slurpZ );
		}
		// Only the massless first body changes velocity
		else if ( bodyA.mass == 0.0 )
		{
			bodyA.addVelX( -slurpX );
			bodyA.addVelY( -slurpY );
			bodyA.addVelZ( -slurpZ );
		}
		// Only the massless second body changes velocity
		else if ( bodyB.mass == 0.0 )
		{
			bodyB.addVelX( slurpX );
			bodyB.addVelY( slurpY );
			bodyB.addVelZ( slurpZ );
		}
		// Split the change between the bodies according to their masses
		else
		{
			final double inverseMass = 1.0 / ( bodyA.mass + bodyB.mass );
			
			// Change the velocity of the first body
			bodyA.addVelX( -( bodyB.mass * inverseMass * slurpX ) );
			bodyA.addVelY( -( bodyB.mass * inverseMass * slurpY ) );
			bodyA.addVelZ( -( bodyB.mass * inverseMass * slurpZ ) );
			
			// Change the velocity of the second body
			bodyB.addVelX( bodyA.mass * inverseMass * slurpX );
			bodyB.addVelY( bodyA.mass * inverseMass * slurpY );
			bodyB.addVelZ( bodyA.mass * inverseMass * slurpZ );
		}
	}
	
	// Removes the body from the cluster tree, searching
	// nested clusters recursively
	private boolean detachBody ( BodyCluster cluster, final Body2 body )
	{
		assert body.mass == 0.0;
		
		// Iteration starts after the head, so the head itself is never compared.
		for ( Body3 child = cluster.head.next; child != null; child = child.next )
		{
			if ( child == body )
			{
				cluster.remove(child);
				return( true );
			}
			else if ( child.flagged )
			{
				// A flagged child is cast to BodyCluster and searched in turn; the first match
				// stops the search.
				if ( this.detachBody( (BodyCluster)child, body ) ) { return( true ); }
			}
		}
		
		return( false );
	}
	
	/**
	  * Plays an audio clip using Java Sound. Any failure 
	  * is silently ignored.
	  * 
	  * @param clipURL The URL of the audio clip.
	  */
	private static synchronized void playClip( final URL clipURL )
	{
		try
		{
			final Clip audioClip = AudioSystem.getClip();
			
			// getAudioInputStream() also accepts a File or an
			// InputStream
			audioClip.open( AudioSystem.getAudioInputStream( clipURL ) );
			audioClip.start();
		}
		catch( final Exception exception )
		{
			// Ignore playback failures
		}
	}
}
