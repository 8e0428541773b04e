/*
 * Interface for angular density profiles. The default totalMass integrates densityAt(x)·sin(x)
 * over 0..π with a 1000-step midpoint rule.
 */
package syvidor;

public interface DensityProfile {

	double valueAt(double argument);
	
	double densityAt(double z);
	
	default double totalMass() {
		
		int samples = 1000;
		double dx = Math.PI / samples;
		
		double integral = 0.;
	    for (int i = 0; i < samples; i++) {
	    	
	        double x = (i + .5) * dx;
	        
	        integral += densityAt(x) * MathUtil.sin(x);
	    }
	    
	    return integral * dx;
	}
}
