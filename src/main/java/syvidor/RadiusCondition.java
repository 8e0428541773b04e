package syvidor;

/**
 * Criterion that fires when the evaluated distance drops below the upper bound between samples l
 * and r.
 */
final class RadiusCondition implements Criterion {
    private double upperSquared;
    private Body2 primary, secondary;
    
    private final SimulationThread simulation;
    
    public RadiusCondition(final SimulationThread system, final BinarySystem sys) {
        simulation = system;
        // The bound is stored squared; accepts compares the squared samples with this squared value,
        // not the raw bound.
        upperSquared = sys.upperBound * sys.upperBound;
        
        primary = system.resolveBody(BinarySystem.bodyOf(sys.primary));
        secondary = system.resolveBody(BinarySystem.bodyOf(sys.secondary));
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String check() {
        if(primary != null) {
            if(secondary != null) {
                // The two bodies must be distinct and non-null.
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
        // Only the downward crossing counts: l above the bound and r at or below it. c is ignored.
        if(l * l > upperSquared && r * r <= upperSquared) return true;
        else return false;
    }
    
    @Override
    public final boolean isSatisfied() {return true;}
}
