package syvidor;

/**
* Base class for conservative interactions between individual pairs of bodies.
*
* <p>This class and its derived classes are not thread-safe.</p>
*/
public abstract class ConservativeInteraction extends PairInteraction
{

/**
* {@inheritDoc}
* <p>This method always returns {@code true}.</p>
*/
public final boolean isConservative()
{
   return true;
}

/**
* Runs the collision check if it is requested and then sets the interaction
* correction to zero.
*
* @param body1 the first body.
*
* @param body2 the second body.
*
* @param dt duration of integration
*/
protected final void resetCorrection(Body3 body1, Body3 body2, double dt)
{
   // This is a manual assertion check and runs only when assertions are enabled for this class.
   if (!assertionsDisabled) {
      if (body1 == body2 || !(dt >= 0.0)) {
         throw new AssertionError();
      }
   }

   // The collision solver receives the correction object before it is zeroed. Zeroing comes last,
   // so the caller always sees a zero correction from this method.
   if (checkCollisions && !body1.flagged && !body2.flagged) {
      integrator2.setDuration(dt);
      integrator2.solvePolynomial((Body2)body1, (Body2)body2, dt, correction);
   }
   correction.posX = 0.0;
   correction.posY = 0.0;
   correction.posZ = 0.0;
   correction.velX = 0.0;
   correction.velY = 0.0;
   correction.velZ = 0.0;
}
/**
* The solver used for collision checks of a pair of bodies.
*/
private ContactTimeSolver integrator2 = new ContactTimeSolver(0);

/**
* Static boolean field that is set to {@code false} if and only if assertion
* checks are enabled.
*/
private static boolean assertionsDisabled =
     !ConservativeInteraction.class.desiredAssertionStatus();
}
