/*
 * Tests the value that startBody.angleBetween(endBody, centerBody) returns, with the three bodies
 * resolved from a BinarySystem's observer, primary and secondary. evaluate returns that value, and
 * isSatisfied checks it against the two bounds, which the constructor stores in the same converted
 * form. evaluate and isSatisfied dereference all three bodies, so they depend on check having
 * returned null. accepts looks only at the samples it is given, gated by lowerEnabled and
 * upperEnabled.
 */
package syvidor;

final class AngleCondition implements Criterion {
    private boolean lowerEnabled, upperEnabled;
    private double lowerBound, upperBound;
    
    private Body2 startBody, endBody, centerBody;
    private final SimulationThread system;
    
    public AngleCondition(final SimulationThread system, final BinarySystem sys, final boolean lowerCon, final boolean upperCon) {
        this.system = system;
        this.lowerEnabled = lowerCon;
        this.upperEnabled = upperCon;
        
        // angleParameter maps each raw bound to the tan(θ/2) form that angleBetween returns, so
        // isSatisfied compares like with like.
        lowerBound = angleParameter(sys.lowerBound);
        upperBound = angleParameter(sys.upperBound);
        
        startBody = system.resolveBody(BinarySystem.bodyOf(sys.observer));
        endBody = system.resolveBody(BinarySystem.bodyOf(sys.primary));
        centerBody = system.resolveBody(BinarySystem.bodyOf(sys.secondary));
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String check() {
        // Returns null only when all three bodies resolved and no two are the same object; every
        // other case yields the Evolve3 message.
        if(startBody != null) {
            if(endBody != null) {
                if(centerBody != null) {
                    if(endBody != startBody) {
                        if(centerBody != startBody) {
                           if(endBody != centerBody) return null;
                        }
                    }
                }
            }
        }
        
        return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Evolve3");
    }
    
    @Override
    public final double evaluate() {
        return startBody.angleBetween(endBody, centerBody);
    }
    
    @Override
    public final boolean accepts(final double c, final double l, final double r) {
        // Both tests are non-strict and either flag can accept: with c=3, l=2, r=5 the lower test
        // holds, and with c=3, l=3, r=3 both tests hold.
        if(lowerEnabled && l <= c && l <= r) return true;
        if(upperEnabled && l >= c && l >= r) return true;
        
        return false;
    }
    
    @Override
    public final boolean isSatisfied() {
        double separation = startBody.angleBetween(endBody, centerBody);
        
        // Both comparisons are strict, so a separation equal to either converted bound fails, and
        // a lower bound above the upper bound makes this always false.
        return lowerBound < separation && separation < upperBound;
    }
    
    /**
     * The input angle is clamped to [0, PI] before halving, and its tangent is the form that
     * angleBetween returns; for example PI/2 becomes tan(PI/4) = 1.
     */
    private static final double angleParameter(final double distanceParameter) {
        final double val = MathUtil2.clamp(0.0, distanceParameter, Math.PI);
    
        return MathUtil.tan(0.5 * val);
    }
}
