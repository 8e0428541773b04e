/*
 * Rotation model whose spin is fixed at zero and whose tilt hook returns a quarter turn at every
 * time; with the default infinite duration the time is never clamped.
 */
package syvidor;

public final class FixedRotation extends AbstractRotation {
   private double spinAngle;
   private double tiltAngle;

public
FixedRotation()
{
   this.spinAngle = 0.0;
   this.tiltAngle = 0.5 * Math.PI;
}


@Override
final public String
toString()
{
   return getClass().getName();
}


@Override
final public String
getName()
{
   return "Fixed";
}


@Override
final double
computeSpin(double time)
{
   return this.spinAngle;
}


@Override
final double
computeTilt(double time)
{
   return this.tiltAngle;
}

} // FixedRotation
