package syvidor;

/**
* Base class for interactions between individual pairs of bodies.
*
* <p>This class and its derived classes are not thread-safe.</p>
*/
public abstract class PairInteraction
{

/**
* Total mass of a pair at or below which no interaction correction is computed
* for that pair.  Equal to 0 by default.
*/
public double muThreshold = 0.0;

/**
* If {@code true}, then the mass parameter of a pair is taken from
* {@link Body3#effectiveMass} instead of the sum of the masses of the two
* bodies.  By default, this attribute is set to {@code false}.
*/
public boolean radiationPressure = false;

/**
* Specifies whether collision checks are performed.
*
* <p>Fields {@code checkCollisions} and {@link Body3#flagged} can be used
* together to omit some collision checks.  Only when {@code checkCollisions}
* is {@code true} and neither body is {@code flagged}, a collision check can
* occur.  By default, this attribute is set to {@code false}.</p>
*/
public boolean checkCollisions = false;

/**
* Returns a string which provides debugging information about this object.
*
* @return debugging information.
*/
public String toString()
{
   StringBuilder buf = new StringBuilder();
   String s = getClass().getName();

   // Keeps only the simple class name: the text after the last '.', or the whole name when it has
   // no package, since lastIndexOf then gives -1.
   buf.append(s.substring( s.lastIndexOf('.') + 1));
   buf.append(", muThreshold=").append(muThreshold);
   buf.append(", radiationPressure=").append(radiationPressure);
   buf.append(", checkCollisions=").append(checkCollisions);
   return buf.toString();
}

/**
* Returns {@code true} if and only if the model of interaction between two
* bodies used by this object is a conservative interaction.
*
* @return {@code true} if and only if the model interaction is conservative.
*/
public abstract boolean isConservative();

/**
* Modifies acceleration and jerk of each of two bodies according to the effect
* of their interaction.
*
* @param body1 the first body.
*
* @param body2 the second body.
*
* @param dt the time delta.
*/
public final void interactPair(Body3 body1, Body3 body2, double dt)
{
   applyInteraction(body1, body2, dt, false);
}

/**
* Modifies acceleration and jerk of each of two bodies according to the effect
* of their interaction, with the computed correction negated.
*
* @param body1 the first body.
*
* @param body2 the second body.
*
* @param dt the time delta.
*/
public final void interactMixed(Body3 body1, Body2 body2, double dt)
{
   applyInteraction(body1, body2, dt, true);
}

/**
* Implements {@link #interactMixed} method and {@link #interactPair} method by
* modifying acceleration and jerk of one or two bodies according to the
* effect of their mutual interaction.
*
* @param body1    the first body.
*
* @param body2    the second body.
*
* @param dt       the time delta.
*
* @param swapped  determines whether the correction computed by
*                 {@link #computeCorrection} is negated before it is applied.
*/
private void applyInteraction(Body3 body1, Body3 body2, double dt,
                                                        boolean swapped)
{
   // The threshold test always uses the plain sum of masses, even when radiationPressure makes
   // computeCorrection use the effective mass.
   double mu = body1.mass + body2.mass;

   if (mu <= muThreshold) {
      return;
   }
   computeCorrection(body1, body2, dt);
   // Negation happens before the mass shares below are applied, so every branch sees the flipped
   // sign.
   if (swapped) {
      correction.posX = -correction.posX;
      correction.posY = -correction.posY;
      correction.posZ = -correction.posZ;
      correction.velX = -correction.velX;
      correction.velY = -correction.velY;
      correction.velZ = -correction.velZ;
   }
   // With body1 massless, all of the correction goes to body1 with its sign reversed and body2 is
   // left untouched. This test comes before the body2 test, so when both masses are zero (possible
   // only with a negative muThreshold) only body1 changes.
   if (body1.mass == 0.0) {
      body1.addAccX(-correction.posX);
      body1.addAccY(-correction.posY);
      body1.addAccZ(-correction.posZ);
      body1.addJerkX(-correction.velX);
      body1.addJerkY(-correction.velY);
      body1.addJerkZ(-correction.velZ);
      return;
   }
   // With body2 massless, all of the correction goes to body2 and body1 is unchanged.
   if (body2.mass == 0.0) {
      body2.addAccX(correction.posX);
      body2.addAccY(correction.posY);
      body2.addAccZ(correction.posZ);
      body2.addJerkX(correction.velX);
      body2.addJerkY(correction.velY);
      body2.addJerkZ(correction.velZ);
   }
   else if (body1.mass == body2.mass) {
      body1.addAccX(-0.5 * correction.posX);
      body1.addAccY(-0.5 * correction.posY);
      body1.addAccZ(-0.5 * correction.posZ);
      body1.addJerkX(-0.5 * correction.velX);
      body1.addJerkY(-0.5 * correction.velY);
      body1.addJerkZ(-0.5 * correction.velZ);
      body2.addAccX(0.5 * correction.posX);
      body2.addAccY(0.5 * correction.posY);
      body2.addAccZ(0.5 * correction.posZ);
      body2.addJerkX(0.5 * correction.velX);
      body2.addJerkY(0.5 * correction.velY);
      body2.addJerkZ(0.5 * correction.velZ);
   }
   else {
      // Each body gets the other body's share of the total mass, so the momentum changes cancel.
      // Example: masses 1 and 3 give mu 4; body1 takes -3/4 of the correction and body2 takes
      // +1/4.
      double x = 1.0 / mu;
      double y = body2.mass * x;

      body1.addAccX(-y * correction.posX);
      body1.addAccY(-y * correction.posY);
      body1.addAccZ(-y * correction.posZ);
      body1.addJerkX(-y * correction.velX);
      body1.addJerkY(-y * correction.velY);
      body1.addJerkZ(-y * correction.velZ);
      // y is reused here: it now holds body1's share for body2.
      y = body1.mass * x;
      body2.addAccX(y * correction.posX);
      body2.addAccY(y * correction.posY);
      body2.addAccZ(y * correction.posZ);
      body2.addJerkX(y * correction.velX);
      body2.addJerkY(y * correction.velY);
      body2.addJerkZ(y * correction.velZ);
   }
}

/**
* Advances positions of two bodies over the time delta and applies the
* correction of their mutual gravitational interaction to their positions and
* velocities.  Attribute {@code checkCollisions} of this object is taken into
* account by this method as well.
*
* @param body1 the first body.
*
* @param body2 the second body.
*
* @param dt the time delta.
*/
public final void interactBodies(Body2 body1, Body2 body2, double dt)
{
   Correction corr;
   double m1, m2, x, mu, am;

   corr = correction;
   m1 = body1.mass;
   m2 = body2.mass;
   mu = m1 + m2;
   // Below the threshold no gravity is applied and both bodies just drift by vel*dt. The
   // correction is zeroed first so that the collision check starts from a zero correction.
   if (mu <= muThreshold) {
      if (checkCollisions && !((Body3)body1).flagged
                          && !((Body3)body2).flagged)
      {
         corr.posX = 0.0;
         corr.posY = 0.0;
         corr.posZ = 0.0;
         corr.velX = 0.0;
         corr.velY = 0.0;
         corr.velZ = 0.0;
         integratePair(body1, body2, dt);
      }
      body1.addScaledVel(dt);
      body2.addScaledVel(dt);
      return;
   }
   // The correction has to be computed before the collision check, because the check runs with the
   // same shared correction object.
   computeCorrection((Body3)body1, (Body3)body2, dt);
   // Non-conservative interactions get their collision check here.
   if (!isConservative() && checkCollisions && !((Body3)body1).flagged
                         && !((Body3)body2).flagged)
   {
      integratePair(body1, body2, dt);
   }
   // Each branch adds drift and correction together, so a single call to addPos per axis performs
   // the full position update.
   if (m1 == 0.0) {
      am = body1.velX * dt - corr.posX;
      body1.addPosX(am);
      am = body1.velY * dt - corr.posY;
      body1.addPosY(am);
      am = body1.velZ * dt - corr.posZ;
      body1.addPosZ(am);
      body1.addVelX(-corr.velX);
      body1.addVelY(-corr.velY);
      body1.addVelZ(-corr.velZ);
      am = body2.velX * dt;
      body2.addPosX(am);
      am = body2.velY * dt;
      body2.addPosY(am);
      am = body2.velZ * dt;
      body2.addPosZ(am);
      // Leave velocities unchanged.
      return;
   }
   // Only body2 gets the correction here; body1 just drifts.
   if (m2 == 0.0) {
      am = body1.velX * dt;
      body1.addPosX(am);
      am = body1.velY * dt;
      body1.addPosY(am);
      am = body1.velZ * dt;
      body1.addPosZ(am);
      am = body2.velX * dt + corr.posX;
      body2.addPosX(am);
      am = body2.velY * dt + corr.posY;
      body2.addPosY(am);
      am = body2.velZ * dt + corr.posZ;
      body2.addPosZ(am);
      body2.addVelX(corr.velX);
      body2.addVelY(corr.velY);
      body2.addVelZ(corr.velZ);
      return;
   }
   if (m1 == m2) {
      am = body1.velX * dt - 0.5 * corr.posX;
      body1.addPosX(am);
      am = body1.velY * dt - 0.5 * corr.posY;
      body1.addPosY(am);
      am = body1.velZ * dt - 0.5 * corr.posZ;
      body1.addPosZ(am);
      body1.addVelX(-0.5 * corr.velX);
      body1.addVelY(-0.5 * corr.velY);
      body1.addVelZ(-0.5 * corr.velZ);
      am = body2.velX * dt + 0.5 * corr.posX;
      body2.addPosX(am);
      am = body2.velY * dt + 0.5 * corr.posY;
      body2.addPosY(am);
      am = body2.velZ * dt + 0.5 * corr.posZ;
      body2.addPosZ(am);
      body2.addVelX(0.5 * corr.velX);
      body2.addVelY(0.5 * corr.velY);
      body2.addVelZ(0.5 * corr.velZ);
   }
   else {
      // Mass shares are the same as in applyInteraction. Example: masses 1 and 3 give body1 -0.75
      // and body2 +0.25 of the correction.
      x = 1.0 / mu;
      am = m2 * x;
      body1.addPosX(body1.velX * dt - am * corr.posX);
      body1.addPosY(body1.velY * dt - am * corr.posY);
      body1.addPosZ(body1.velZ * dt - am * corr.posZ);
      body1.addVelX(-am * corr.velX);
      body1.addVelY(-am * corr.velY);
      body1.addVelZ(-am * corr.velZ);
      am = m1 * x;
      body2.addPosX(body2.velX * dt + am * corr.posX);
      body2.addPosY(body2.velY * dt + am * corr.posY);
      body2.addPosZ(body2.velZ * dt + am * corr.posZ);
      body2.addVelX(am * corr.velX);
      body2.addVelY(am * corr.velY);
      body2.addVelZ(am * corr.velZ);
   }
}

/**
* Computes interaction correction and stores it internally.
*
* @param body1 the first body.
*
* @param body2 the second body.
*
* @param dt the time delta.
*/
protected abstract void computeCorrection(Body3 body1, Body3 body2, double dt);

/**
* Returns the mass parameter of a pair of bodies.  If the attribute
* {@link #radiationPressure} is {@code false}, then this is the sum of the
* masses of the two bodies.  Otherwise, it is the value returned by
* {@link Body3#effectiveMass}.
*/
protected final double totalMass(Body3 b1, Body3 b2)
{
   // The ternary is evaluated on every call, so the radiationPressure flag can be changed between
   // steps and takes effect at once.
   return radiationPressure ? b1.effectiveMass(b2) : b1.mass + b2.mass;
}

/**
* The solver used for collision checks of a pair of bodies.
*/
private ContactTimeSolver integrator = new ContactTimeSolver(0);

/**
* Correction to position and velocity that can be computed by
* {@link #computeCorrection}.  The negation of these values, scaled by mass
* share, is applied to the first body, and the values themselves, scaled by
* mass share, are applied to the second body.
*/
protected Correction correction = new Correction();

/**
* Runs the collision check of two bodies over the time delta.
*
* @param b1 the first body.
*
* @param b2 the second body.
*
* @param dt the time delta.
*/
private void integratePair(Body2 b1, Body2 b2, double dt)
{
   // The duration is set before solving, so the solver always works with the current step.
   integrator.setDuration(dt);
   // The solver receives the shared correction object, so any correction it changes is what the
   // callers apply afterwards.
   integrator.solvePolynomial(b1, b2, dt, correction);
}

/**
* {@inheritDoc}
*/
protected void finalize() throws Throwable
{
   super.finalize();
}

}
