package syvidor;

/**
 * The correction that a pair interaction computes for a pair of bodies: three position (or
 * acceleration) terms and three velocity (or jerk) terms. The share of each body is scaled by
 * mass, with the opposite sign for the first body.
 */
public final class Correction
{
   /**
    * All six start at zero, as Java double fields do.
    */
   public double posX;
   public double posY;
   public double posZ;
   public double velX;
   public double velY;
   public double velZ;
}
