/*
 * Tests the z-coordinate difference primary.posZ minus primaryParent.posZ, with the parent
 * resolved through BinarySystem.parentBodyOf. The decision rests on accepts, which looks for a
 * sign change between samples l and r; isSatisfied always returns true. check needs both bodies
 * resolved and otherwise returns ?Evolve1 with an empty argument.
 */
package syvidor;

final class DifferenceCondition implements Criterion {
    private boolean lowerEnabled, upperEnabled;
    
    private Body2 primary, primaryParent;
    private final SimulationThread simulation;
    
    public DifferenceCondition(final SimulationThread system, final BinarySystem sys, final boolean lowerCon, final boolean upperCon) {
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
    public final double evaluate() {return primary.posZ - primaryParent.posZ;}
    
    @Override
    public final boolean accepts(final double c, final double l, final double r) {
        // l*r <= 0 means l and r have opposite signs or one is zero, and backward flips which sign
        // l must have. Going forward, l=-2 and r=3 pass the lower test. Going backward, the same
        // samples pass the upper test, since false XOR true is true.
        if(lowerEnabled && l * r <= 0.0 && (l <= 0.0) ^ simulation.backward) return true;
        if(upperEnabled && l * r <= 0.0 && (l >= 0.0) ^ simulation.backward) return true;
        
        return false;
    }
    
    @Override
    public final boolean isSatisfied() {return true;}
}
