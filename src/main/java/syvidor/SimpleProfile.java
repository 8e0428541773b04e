/*
 * Density profile equal to π·exp of a cubic in the angle z, so z = 0 gives π. valueAt maps its
 * argument to an angle as BimodalProfile does.
 */
package syvidor;

public final class SimpleProfile implements DensityProfile {

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public final String toString() {
		
		return this.getClass().getName();
	}
	
	@Override
	public final double valueAt(double argument) {
		return this.densityAt( MathUtil.acos( argument + argument - 1 ) );
	}

	@Override
	public final double densityAt(double z) {
		return Math.PI * 
				MathUtil.exp( 
						-.0475 * z - .723 * z * z + .113 * z * z * z 
				);
	}
}
