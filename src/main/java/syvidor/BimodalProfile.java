/*
 * Density profile that mixes two exponential components of tan(z/2), weighted 0.85 and 0.15. The
 * constructor rescales it against the sampled totalMass. valueAt maps its argument to an angle and
 * defers to densityAt.
 */
package syvidor;

public final class BimodalProfile implements DensityProfile {
	
	private double weight = .15, scale = 1.;
	
	public BimodalProfile (byte unused) {
		this();
	}
	
	private BimodalProfile () {
		// Field initializers have already run, so totalMass samples densityAt with weight .15 and
		// scale 1. The normalisation therefore uses the unscaled profile.
		this.scale = 2. / totalMass();
		this.scale /= 2.8; // normalize against the integrated profile
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return this.getClass().getName() + " (G=" + this.weight + ", m=" + (float) this.scale + ")";
	}
	
	@Override
	public final double valueAt(double argument) {
		return this.densityAt(MathUtil.acos(argument + argument - 1));
	}

	@Override
	public final double densityAt(double z) {
		
		// weighted sum of two exponential components
		double cosine = MathUtil.tan( z * 0.5);
		
		double h =  (1 - weight) *
					MathUtil.exp(-3.332 * Math.pow(cosine, 0.631)) 
					+ 
					weight *
					MathUtil.exp(-1.862 * Math.pow(cosine, 1.218));
		
		return this.scale * h;
	}
}
