/*
 * Base for orbit models that cache a longitude and latitude for the last requested time. setTime
 * clamps the time to a window centred on a fixed epoch. It recomputes through the subclass hooks
 * computeLongitude and computeLatitude only when the clamped time differs from the cached one.
 */
package syvidor;

public abstract class AbstractOrbit implements Orbit2 {
   private double time;
   private double longitude;
   private double latitude;
   private double startTime;
   private double endTime;

public
AbstractOrbit()
{
   this(Double.POSITIVE_INFINITY);
}


public
AbstractOrbit(double duration)
{
   this.time = Double.NaN;
   this.longitude = Double.NaN;
   this.latitude = Double.NaN;
   final double EPOCH = 946728000.0;
   // A duration of positive infinity gives a window from minus to plus infinity, so the
   // no-argument constructor never clamps.
   this.startTime = EPOCH - 0.5 * duration;
   this.endTime = EPOCH + 0.5 * duration;
}


@Override
protected void
finalize() throws Throwable
{
   super.finalize();
}


@Override
public String
toString()
{
   return getClass().getName();
}


@Override
public AbstractOrbit
copy()
{
   try {
      return (AbstractOrbit) super.clone();
   }
   catch (CloneNotSupportedException e) {
      throw new InternalError();
   }
}


@Override
final public double
getLongitude()
{
   return this.longitude;
}


@Override
final public double
getLatitude()
{
   return this.latitude;
}


@Override
final public void
setTime(double time0)
{
   time0 = MathUtil2.clamp(this.startTime, time0, this.endTime);
   // The constructor leaves time as NaN, and NaN compares unequal to everything, so the first call
   // always computes.
   if (this.time != time0) {
      this.time = time0;

      this.longitude = computeLongitude(time0);
      this.latitude = computeLatitude(time0);
   }
}


@Override
public Object
clone()
{
   return copy();
}


abstract double computeLongitude(double time);
abstract double computeLatitude(double time);

} // AbstractOrbit
