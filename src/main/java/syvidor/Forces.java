package syvidor;

/**
 * Gravitational forces acting between pairs of bodies.
 */
public class Forces {
      
      
      
      /**
       * The system is finished with this object, so clean up.
       */
      protected void finalize() throws Throwable {
            super.finalize();
      }
      
      
      
      /**
       * Return the class name of this object.
       */
      public String toString() {
            return getClass().getName();
      }
      
      
      
      
      
      // ********************************************************************
      // *****     INVERSE-SQUARE GRAVITY FORCE
      // ********************************************************************
      /**
       * Advance three bodies by one time step, alternating position advances and pairwise
       * gravity kicks weighted by the coefficients of Yoshida6Integrator.
       */
      public static void applyGravity(Body2 bodyA, Body2 bodyB, Body2 bodyC, double timeStep) {
            // The time step is limited to a magnitude of 9100 or less, but only when assertions
            // are enabled.
            assert(Math.abs(timeStep) <= 9100) : timeStep;
            // Drift and kick steps alternate and are weighted by Yoshida6Integrator coefficients;
            // the order of the steps and their coefficients must stay paired for the scheme to
            // hold.
            double   timeOne  = Yoshida6Integrator.halfB * timeStep;
            advanceAll(bodyA, bodyB, bodyC, timeOne);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.weightB * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfBC * timeStep);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.weightC * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfCD * timeStep);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.weightD * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfDE * timeStep);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.centerWeight * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfEF * timeStep);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.weightF * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfFG * timeStep);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.weightG * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfGH * timeStep);
            applyPairs(bodyA, bodyB, bodyC, Yoshida6Integrator.weightH * timeStep);
            advanceAll(bodyA, bodyB, bodyC, Yoshida6Integrator.halfH * timeStep);
      }
      
      
      
      /**
       * Advance the position of each body by its velocity times timeStep.
       */
      private static void advanceAll(Body2 bodyA, Body2 bodyB, Body2 bodyC, double timeStep) {
            bodyA.addScaledVel(timeStep);
            bodyB.addScaledVel(timeStep);
            bodyC.addScaledVel(timeStep);
      }
      
      
      
      /**
       * Apply the force between all possible pairs of bodies by adjusting their velocity vectors.
       */
      private static void applyPairs(Body2 bodyA, Body2 bodyB, Body2 bodyC, double timeStep) {
            applyPair(bodyA, bodyB, timeStep);
            applyPair(bodyA, bodyC, timeStep);
            applyPair(bodyB, bodyC, timeStep);
      }
      
      
      
      /**
       * Apply the force between one pair of bodies.
       */
      private static void applyPair(Body2 bodyA, Body2 bodyB, double timeStep) {
            // The gravitational constant is taken as 1. The velocity change is mass * dt * delta /
            // r^3. For example, with r = 2 and dt = 1, factor = 1/8.
            double   deltaX   = bodyB.posX - bodyA.posX;
            double   deltaY   = bodyB.posY - bodyA.posY;
            double   deltaZ   = bodyB.posZ - bodyA.posZ;
            double   distanceSq     = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
            // Two bodies at the same position would divide by zero; this is checked only when
            // assertions are enabled.
            assert(distanceSq > 0);
            double   factor   = timeStep / (Math.sqrt(distanceSq) * distanceSq);
            double   factorA  = bodyB.mass * factor;
            // Body A is pulled toward B in proportion to B's mass, and B is pulled toward A in
            // proportion to A's mass. This gives equal and opposite momentum changes, so total
            // momentum is conserved.
            bodyA.addVelX(factorA * deltaX);
            bodyA.addVelY(factorA * deltaY);
            bodyA.addVelZ(factorA * deltaZ);
            double   factorB  = bodyA.mass * factor;
            bodyB.addVelX(-(factorB * deltaX));
            bodyB.addVelY(-(factorB * deltaY));
            bodyB.addVelZ(-(factorB * deltaZ));
      }
}
