package syvidor;

/**
* Provides computation of gravitational interaction between two bodies using
* the attraction evaluated at the midpoint of the time step.
*/
public final class MidpointInteraction extends DissipativeInteraction
{

/**
* Creates a configuration object for midpoint interaction between two
* particles.
*/
public MidpointInteraction()
{
   super();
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
protected final void computeCorrection(Body3 body1, Body3 body2, double dt)
{
   double mu;
   double dx, dy, dz, dvx, dvy, dvz, mx, my, mz, mSq, halfDt, xdcoef;

   mu = totalMass(body1, body2);

   // Compute relative position and velocities.
   dx = body2.posX - body1.posX;
   dy = body2.posY - body1.posY;
   dz = body2.posZ - body1.posZ;
   dvx = body2.velX - body1.velX;
   dvy = body2.velY - body1.velY;
   dvz = body2.velZ - body1.velZ;

   assert(body1 != body2 && !((dx == 0.0) && (dy == 0.0) && (dz == 0.0))
          && dt >= 0.0);

   halfDt = 0.5*dt;

   // Relative position at the midpoint of the step.
   mx = dx + halfDt*dvx;
   my = dy + halfDt*dvy;
   mz = dz + halfDt*dvz;
   mSq = mx*mx + my*my + mz*mz;
   // Inverse-square acceleration times dt, in the form -mu*dt*m/|m|^3. It divides by zero when the
   // midpoint separation is zero.
   xdcoef = -mu*dt / (Math.sqrt(mSq)*mSq);
   // The position correction is the velocity kick times dt/2, which matches applying the kick at
   // the midpoint of the step.
   correction.posX = (correction.velX = xdcoef*mx) * halfDt;
   correction.posY = (correction.velY = xdcoef*my) * halfDt;
   correction.posZ = (correction.velZ = xdcoef*mz) * halfDt;
}}
