/*
 * Base for rotation models that turn a spin angle and a second angle, both from subclass hooks,
 * into a body-to-frame matrix, its transpose, the pole direction and that pole's tilt. setTime
 * clamps the time to a window around a fixed epoch, caches per time, and fills the matrices and
 * vector in place. The getters hand out those same objects, so their contents change on the next
 * setTime with a new time.
 */
package syvidor;

public abstract class AbstractRotation implements Rotation {
   private double time;
   private Vector32 orientation;
   private double tilt;
   private double spinAngle;
   private double nodeAngle;
   private ClipRegion rotation;
   private ClipRegion transform;
   private double startTime;
   private double endTime;

public
AbstractRotation()
{
   this(Double.POSITIVE_INFINITY);
}


public
AbstractRotation(double duration)
{
   this.time = Double.NaN;
   this.orientation = new Vector32();
   this.tilt = Double.NaN;
   this.spinAngle = Double.NaN;
   this.nodeAngle = Double.NaN;
   this.rotation = new ClipRegion();
   this.transform = new ClipRegion();
   final double EPOCH = 946728000.0;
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
public AbstractRotation
asBase()
{
   // Replaces the cloned references with fresh copies, because setTime writes into these objects
   // in place; without this, advancing the copy would also change the original.
   try {
      AbstractRotation p = (AbstractRotation) super.clone();
      p.orientation = new Vector32(p.orientation);
      p.rotation = new ClipRegion(p.rotation);
      p.transform = new ClipRegion(p.transform);
      return p;
   }
   catch (CloneNotSupportedException e) {
      throw new InternalError();
   }
}


@Override
final public ReadableVector
getOrientation()
{
   return this.orientation;
}


@Override
final public double
getTilt()
{
   return this.tilt;
}


@Override
final public double
getSpinAngle()
{
   return this.spinAngle;
}


@Override
final public double
getNodeAngle()
{
   return this.nodeAngle;
}


@Override
final public AxisRotation
getRotation()
{
   return this.rotation;
}


@Override
final public AxisRotation
getTransform()
{
   return this.transform;
}


@Override
final public void
setTime(double time0)
{
   time0 = MathUtil2.clamp(this.startTime, time0, this.endTime);
   if (this.time != time0) {
      this.time = time0;

      this.spinAngle = computeSpin(time0);
      // The value from computeTilt is stored as the node angle. The tilt field is derived further
      // down from the pole direction.
      this.nodeAngle = computeTilt(time0);
      final double a = 0.5 * Math.PI + this.spinAngle;
      final double b = 0.5 * Math.PI - this.nodeAngle;
      // Here ca = sin(pi/2 + spin) = cos(spin) and sa = cos(pi/2 + spin) = -sin(spin); cb and sb
      // follow the same pattern for b.
      final double ca = MathUtil.sin(a);
      final double sa = MathUtil.cos(a);
      final double cb = MathUtil.sin(b);
      final double sb = MathUtil.cos(b);
      this.transform.set(sb*ca, -sb*sa, -cb, sa, ca, 0.0, cb*ca, -cb*sa, sb);
      this.transform.transpose();

      this.transform.multiply(EclipticFrames.eclipticRotationInverse);
      // rotation is copied from transform only after the ecliptic factor is applied, so the two
      // stay exact transposes of each other.
      this.rotation.set(this.transform);
      this.rotation.transpose();

      this.orientation.setComponents(0.0, 0.0, 1.0);
      this.orientation.transform(this.transform);
      this.tilt = this.orientation.angleTo(ReadableVector.UNIT_Z);
   }
}


@Override
public Object
clone()
{
   return asBase();
}


abstract double computeSpin(double time);
abstract double computeTilt(double time);

} // AbstractRotation
