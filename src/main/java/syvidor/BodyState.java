/*
 * Combines a rotation model and an orbit model into one orientation driven by a single setTime.
 * Rotation getters and the name are forwarded to the rotation, and longitude and latitude to the
 * orbit. setTime also derives a frame axis and a pair of frame matrices from both models. Every
 * copy method returns a deep copy made by copyState.
 */
package syvidor;

public final class BodyState implements Orientation {
   private double time;
   private Vector32 orientation;
   private ClipRegion frameMatrix;
   private ClipRegion scratch;
   private Rotation rotation;
   private Orbit2 orbit;

   public BodyState(Rotation rotation, AbstractOrbit orbit) {
      this.time = Double.NaN;
      this.orientation = new Vector32();
      this.frameMatrix = new ClipRegion();
      this.scratch = new ClipRegion();
      this.rotation = rotation;
      this.orbit = orbit;
   }

@Override
final protected void
finalize() throws Throwable
{
   super.finalize();
}


@Override
final public String
toString()
{
   return getClass().getName();
}


private BodyState
copyState()
{
   try {
      BodyState p = (BodyState) super.clone();
      p.orientation = new Vector32(p.orientation);
      p.frameMatrix = new ClipRegion(p.frameMatrix);
      p.scratch = new ClipRegion(p.scratch);
      // The rotation and orbit are copied too, so advancing the copy's time never moves the models
      // the original holds.
      p.rotation = p.rotation.asBase();
      p.orbit = p.orbit.copy();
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
   return this.rotation.getOrientation();
}


@Override
final public double
getTilt()
{
   return this.rotation.getTilt();
}


@Override
final public double
getSpinAngle()
{
   return this.rotation.getSpinAngle();
}


@Override
final public double
getNodeAngle()
{
   return this.rotation.getNodeAngle();
}


@Override
final public AxisRotation
getRotation()
{
   return this.rotation.getRotation();
}


@Override
final public AxisRotation
getTransform()
{
   return this.rotation.getTransform();
}


@Override
final public double
getLongitude()
{
   return this.orbit.getLongitude();
}


@Override
final public double
getLatitude()
{
   return this.orbit.getLatitude();
}


@Override
final public String
getName()
{
   return this.rotation.getName();
}


@Override
final public double
getTime()
{
   return this.time;
}


@Override
final public ReadableVector
getFrameAxis()
{
   return this.orientation;
}


@Override
final public AxisRotation
getPoleVector()
{
   return this.frameMatrix;
}


@Override
final public AxisRotation
getAxisVector()
{
   return this.scratch;
}


@Override
final public void
setTime(double time)
{
   // Only a new time triggers work; because time starts as NaN, the first call always runs.
   if (this.time != time) {
      this.time = time;
      this.rotation.setTime(time);
      this.orbit.setTime(time);
      // The frame axis is the rotation's pole direction scaled by the orbit latitude.
      this.orientation.set(getOrientation());
      this.orientation.scale(getLatitude());
      // scratch first serves as a temporary rotation about axis 2 by -(pi/2 + longitude). It must
      // be multiplied into frameMatrix before scratch is overwritten below with the transpose of
      // the product.
      ClipRegion matrix = this.scratch;
      matrix.setRotation(-(0.5 * Math.PI + getLongitude()), 2);
      this.frameMatrix.set(getRotation());
      this.frameMatrix.multiply(matrix);
      this.scratch.set(this.frameMatrix);
      this.scratch.transpose();
   }
}


@Override
final public Object
clone()
{
   return copyState();
}


@Override
final public Orientation
copy2()
{
   return copyState();
}


@Override
final public Rotation
asBase()
{
   return copyState();
}


@Override
final public Orbit2
copy()
{
   return copyState();
}

} // BodyState
