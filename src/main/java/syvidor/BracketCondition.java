/*
 * Tests the value observer.angleBetween(primary, secondary) for three bodies resolved from a
 * BinarySystem. check returns null only when all three resolved and are pairwise different,
 * otherwise the Evolve3 message. evaluate needs that result, since it dereferences all three
 * bodies. isSatisfied always returns true, so the outcome rests on accepts.
 */
package syvidor;

final class BracketCondition implements Criterion {
    private Body2 observer, primary, secondary;
    private final SimulationThread simulation;
    
    public BracketCondition(final SimulationThread system, final BinarySystem sys) {
        simulation = system;
        
        observer = system.resolveBody(BinarySystem.bodyOf(sys.observer));
        
        primary = system.resolveBody(BinarySystem.bodyOf(sys.primary));
        secondary = system.resolveBody(BinarySystem.bodyOf(sys.secondary));
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String check() {
        if(observer != null) {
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
        
        else return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
    }
    
    @Override
    public final double evaluate() {
        return observer.angleBetween(primary, secondary);
    }
    
    @Override
    public final boolean accepts(final double c, final double l, final double r) {
        // The product is at most zero when l and r lie on opposite sides of 1.0 or either equals
        // it: l=0.8, r=1.3 gives -0.06 and passes, while l=1.2, r=1.5 gives 0.1 and fails.
        if((l - 1.0) * (r - 1.0) <= 0) return true;
        else return false;
    }
    
    @Override
    public final boolean isSatisfied() {return true;}
}
