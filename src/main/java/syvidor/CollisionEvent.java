package syvidor;

/**
  * This interface describes a pair of 
  * <code>Body2</code> instances that may collide 
  * within a time step.
  */
public interface CollisionEvent
{
	public abstract double getDuration();
	
	public abstract Body2 getFirstBody();
	
	public abstract Body2 getSecondBody();
	
	/**
	 * Decides whether contact is permitted for an element at the given time within the step.
	 */
	public abstract boolean isContactAllowedAt( final Body3 element, final double elapsedTime );
	
	public abstract boolean isSeparatingAt( final Body3 element, final double elapsedTime );
}
