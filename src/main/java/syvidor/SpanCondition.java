/*
 * Reads both bounds unchanged from the BinarySystem and resolves primary and secondary from it.
 * check returns null only when both resolved to different objects, otherwise Evolve2. evaluate and
 * isSatisfied dereference both bodies, so they depend on that result. accepts works on samples
 * alone: with lowerEnabled it passes an l no greater than c and r, and with upperEnabled an l no
 * less than both.
 */
package syvidor;

/**
 * evaluate returns the distance between the two bodies, and isSatisfied tests that distance against
 * the raw bounds.
 */
final class SpanCondition implements Criterion {
    private boolean lowerEnabled, upperEnabled;
    private double lowerBound, upperBound;
    
    private Body2 primary, secondary;
    private final SimulationThread system;
    
    public SpanCondition(final SimulationThread system, final BinarySystem sys, final boolean lowerCon, final boolean upperCon) {
        this.system = system;
        this.lowerEnabled = lowerCon;
        this.upperEnabled = upperCon;
        
        lowerBound = sys.lowerBound;
        upperBound = sys.upperBound;
        
        primary = system.resolveBody(BinarySystem.bodyOf(sys.primary));
        secondary = system.resolveBody(BinarySystem.bodyOf(sys.secondary));
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String check() {
        if(primary != null) {
            if(secondary != null) {
                if(primary != secondary) return null;
            }
        }
        
        return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve2");
    }
    
    @Override
    public final double evaluate() {
        return primary.distanceTo((Body3) secondary);
    }
    
    @Override
    public final boolean accepts(final double c, final double l, final double r) {
        if(lowerEnabled && l <= c && l <= r) return true;
        if(upperEnabled && l >= c && l >= r) return true;
        
        return false;
    }
    
    @Override
    public final boolean isSatisfied() {
        double separation = primary.distanceTo(secondary);
        
        // Strict at both ends: with bounds 1 and 5, a distance of 5 fails and 4.9 passes.
        return lowerBound < separation && separation < upperBound;
    }
}
