/*
 * Declares a single step operation over three bodies, a step dt and a boolean flag.
 */
package syvidor;

public interface Propagator {
    void propagate(Body2 bodyA, Body2 bodyB, Body2 bodyC,
                   double dt, boolean doOverlap);
}

// end of file
