/*
 * Tests SimulationThread.projectedCosine over four bodies resolved from a BinarySystem: the
 * observer, the observer's parent, the primary and the secondary. isSatisfied holds when that
 * value is at or below -tolerance with lowerEnabled, or at or above tolerance with upperEnabled;
 * tolerance is derived once from one arcminute. accepts applies the same flags to samples instead:
 * for the lower case l must be no greater than both c and r, for the upper case no less than both.
 * evaluate and isSatisfied dereference all four bodies, so check must have returned null first.
 */
package syvidor;

final class ConvergenceCondition implements Criterion {
    private final double tolerance;
    private boolean lowerEnabled, upperEnabled;
    
    private Body2 observer, observerParent, primary, secondary;
    private final SimulationThread simulation;
    
    public ConvergenceCondition(final SimulationThread system, final BinarySystem sys, final boolean lowerCon, final boolean upperCon) {
        simulation = system;
        
        // one arcminute
        final double deltaT = Math.toRadians(1 / 60.0);
        // MathUtil.cos converts the one-arcminute angle into the form compared with the
        // dihedralAngle result.
        tolerance = MathUtil.cos(deltaT);
        
        lowerEnabled = lowerCon;
        upperEnabled = upperCon;
        
        observer = system.resolveBody(BinarySystem.bodyOf(sys.observer));
        observerParent = system.resolveBody(BinarySystem.parentBodyOf(sys.observer));
        
        primary = system.resolveBody(BinarySystem.bodyOf(sys.primary));
        secondary = system.resolveBody(BinarySystem.bodyOf(sys.secondary));
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String check() {
        // Failures are reported in nesting order, so a missing observer yields Evolve3 before the
        // parent is considered. Only a missing observer parent gets the ?Evolve1 message.
        if(observer != null) {
            if(observerParent != null) {
                if(primary != null) {
                    if(secondary != null) {
                        if(primary != observer) {
                            if(secondary != observer) {
                                if(primary != secondary) return null;
                                else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
                            }
                            
                            else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
                        }
                        
                        else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
                    }
                    
                    else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
                }
                
                else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
            }
            
            else {
                // The argument is the SeenFrom label in lower case, wrapped in single quotes and
                // followed by a space.
                return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?Evolve1",
                    "'" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SeenFrom").toLowerCase() + "' ");
            }
        }
        
        else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
    }
    
    @Override
    public final double evaluate() {
        return SimulationThread.projectedCosine(observer, observerParent, primary, secondary);
    }
    
    @Override
    public final boolean accepts(final double c, final double l, final double r) {
        if(lowerEnabled && l <= c && l <= r) return true;
        if(upperEnabled && l >= c && l >= r) return true;
        
        return false;
    }
    
    @Override
    public final boolean isSatisfied() {
        final double dihedral = SimulationThread.projectedCosine(observer, observerParent, primary, secondary);
        
        // Both flags can be set at once. Then values at or beyond either end pass, and anything
        // strictly between -tolerance and tolerance fails.
        if(lowerEnabled && dihedral <= -tolerance) return true;
        if(upperEnabled && dihedral >= tolerance) return true;
        
        return false;
    }
}
