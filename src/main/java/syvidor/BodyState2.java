/*
 * Holds one body's scratch values for a relativistic step: Newtonian acceleration, an iterated
 * acceleration estimate and summed potential.
 */
package syvidor;

public final class BodyState2 {
	public Body2 body;

	public double accelX;

	public double accelY;

	public double accelZ;

	public double tempX;

	public double tempY;

	public double tempZ;

	public double potentialTerm;

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
}
