/*
 * Tests the distance from a primary body to its parent, both resolved from a BinarySystem's
 * primary entry. evaluate returns that distance, and isSatisfied always returns true, so decisions
 * rest on accepts. With lowerEnabled, sample l must be no greater than c and r; with upperEnabled,
 * no less than both. check needs both bodies resolved and otherwise returns ?Evolve1 with an empty
 * argument.
 */
package syvidor;

final class SeparationCondition implements Criterion {
    private boolean lowerEnabled, upperEnabled;
    
    private Body2 primary, primaryParent;
    private final SimulationThread simulation;
    
    public SeparationCondition(final SimulationThread system, final BinarySystem sys, final boolean lowerCon, final boolean upperCon) {
        simulation = system;
        lowerEnabled = lowerCon;
        upperEnabled = upperCon;
        
        primary = system.resolveBody(BinarySystem.bodyOf(sys.primary));
        primaryParent = system.resolveBody(BinarySystem.parentBodyOf(sys.primary));
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String check() {
        if(primary != null) {
            if(primaryParent != null) return null;
        }
        
        return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?Evolve1", "");
    }
    
    @Override
    public final double evaluate() {
        return primary.distanceTo((Body3) primaryParent);
    }
    
    @Override
    public final boolean accepts(final double c, final double l, final double r) {
        // Ties pass: c=4, l=4, r=6 is accepted by the lower test because both comparisons are
        // non-strict.
        if(lowerEnabled && l <= c && l <= r) return true;
        if(upperEnabled && l >= c && l >= r) return true;
        
        return false;
    }
    
    @Override
    public final boolean isSatisfied() {return true;}
}
