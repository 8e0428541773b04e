/*
 * Tests whether the disks of primary and secondary overlap as seen from observer. evaluate returns
 * observer.angleBetween(primary, secondary), and accepts reports l no greater than c and r
 * whatever the flags are. isSatisfied turns that angleBetween value into an angle with 2·atan and
 * compares it with the sum of each body's asin(radius / distance). The flags then decide whether
 * the nearer body must look no larger or no smaller than the farther one. The other methods
 * dereference all three bodies, so check must have returned null first.
 */
package syvidor;

final class ProximityCondition implements Criterion {
    private boolean lowerEnabled, upperEnabled;
    
    private Body2 observer, primary, secondary;
    private final SimulationThread simulation;
    
    public ProximityCondition(final SimulationThread system, final BinarySystem sys, final boolean lowerCon, final boolean upperCon) {
        simulation = system;
        
        lowerEnabled = lowerCon;
        upperEnabled = upperCon;
        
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
        if(l <= c && l <= r) return true;
        else return false;
    }
    
    @Override
    public final boolean isSatisfied() {
        // angle1 and angle2 hold distances from the observer, not angles.
        final double angle1 = observer.distanceTo(primary);
        final double angle2 = observer.distanceTo(secondary);
        final double height = 2 * MathUtil.atan(observer.angleBetween(primary, secondary));
        
        final double theta1 = MathUtil.asin(primary.radius / angle1);
        final double theta2 = MathUtil.asin(secondary.radius / angle2);
        
        // The disks do not overlap when the separation is at least the summed angular radii.
        // Example: distances 10 and 20 with radii 1 and 4 give theta1 ≈ 0.100 and theta2 ≈ 0.201.
        // A height of 0.2 is below 0.301, and the nearer primary also looks smaller, so
        // lowerEnabled returns true while upperEnabled alone would return false.
        if(height >= theta1 + theta2) return false;
        else if(lowerEnabled && ((angle1 < angle2) == (theta1 <= theta2))) return true;
        else if(upperEnabled && ((angle1 < angle2) == (theta1 >= theta2))) return true;
        else return false;
    }
}
