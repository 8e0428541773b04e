/*
 * Earth rotation model that derives the pole and its frame from an Ephemeris for a given time,
 * optionally corrected by a precession pole. setTime converts seconds to a year, clamps the year,
 * and builds an orthonormal frame from the pole and a reference vector. It takes spin and node
 * angles from that frame and then fills the transform, rotation, orientation and tilt fields like
 * the other rotation models. Results are cached per time, and the getters return the live objects.
 */
package syvidor;

public final class EarthVondrak implements Rotation {
   private double time;
   private Vector32 orientation;
   private double tilt;
   private double spinAngle;
   private double nodeAngle;
   private ClipRegion rotation;
   private ClipRegion transform;
   private Ephemeris model;

public
EarthVondrak()
{
   this(null);
}


public
EarthVondrak(Precession frame)
{
   this.time = Double.NaN;
   this.orientation = new Vector32();
   this.tilt = Double.NaN;
   this.spinAngle = Double.NaN;
   this.nodeAngle = Double.NaN;
   this.rotation = new ClipRegion();
   this.transform = new ClipRegion();
   this.model = new Ephemeris(frame);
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


private EarthVondrak
copyState()
{
   try {
      EarthVondrak u = (EarthVondrak) super.clone();
      u.orientation = new Vector32(u.orientation);
      u.rotation = new ClipRegion(u.rotation);
      u.transform = new ClipRegion(u.transform);
      // The ephemeris holds vectors that setTime writes into, so each copy needs its own.
      u.model = u.model.copy();
      return u;
   }
   catch (CloneNotSupportedException e) {
      throw new InternalError();
   }
}


@Override
final public String
getName()
{
   return "Earth: Vondrak";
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
   if (this.time != time0) {
      this.time = time0;

      final double year = Platform.secondsToYear(time0);
      Ephemeris ephemeris = this.model;
      // Outside the range the year is pinned to the boundary; for example, year 250000 is
      // evaluated as 202000.
      final double clampedYear = MathUtil2.clamp(-198000.0, year, 202000.0);
      Ephemeris.poleAt(clampedYear, ephemeris.pole);
      Ephemeris.referenceAt(clampedYear, ephemeris.reference);
      // build an orthonormal frame whose third row is the pole
      ephemeris.xAxis.set(ephemeris.pole);
      // x = pole × reference, normalized, is perpendicular to the pole; y = pole × x then
      // completes the frame.
      ephemeris.xAxis.crossWith(ephemeris.reference);
      ephemeris.xAxis.normalize();
      ephemeris.yAxis.set(ephemeris.pole);
      ephemeris.yAxis.crossWith(ephemeris.xAxis);
      this.transform.set(((Vector32) ephemeris.xAxis).x, ephemeris.xAxis.y, ephemeris.xAxis.z,
         ((Vector32) ephemeris.yAxis).x, ephemeris.yAxis.y, ephemeris.yAxis.z,
         ((Vector32) ephemeris.pole).x, ephemeris.pole.y, ephemeris.pole.z);
      // When the model carries a precession, the precessed pole is rotated into the first frame by
      // its transpose, and the frame is rebuilt around it.
      if (ephemeris.precession != null) {
         Precession.computePrecession(clampedYear, ephemeris.pole);
         ephemeris.pole.transform(this.transform.transpose());
         ephemeris.xAxis.set(ephemeris.pole);
         ephemeris.xAxis.crossWith(ephemeris.reference);
         ephemeris.xAxis.normalize();
         ephemeris.yAxis.set(ephemeris.pole);
         ephemeris.yAxis.crossWith(ephemeris.xAxis);
         this.transform.set(((Vector32) ephemeris.xAxis).x, ephemeris.xAxis.y, ephemeris.xAxis.z,
            ((Vector32) ephemeris.yAxis).x, ephemeris.yAxis.y, ephemeris.yAxis.z,
            ((Vector32) ephemeris.pole).x, ephemeris.pole.y, ephemeris.pole.z);
      }
      // Spin is the azimuth of the frame's z axis less a quarter turn, wrapped by normalizeAngle.
      // The node angle clamps m02 into [-1, 1] first, so rounding just past 1 cannot make asin
      // return NaN.
      this.spinAngle = MathUtil2.normalizeAngle(this.transform.getZAxis().azimuth() - 0.5 * Math.PI);
      this.nodeAngle = MathUtil.asin(MathUtil2.clamp(-1.0, this.transform.m02, +1.0));
      this.transform.transpose();

      this.transform.multiply(EclipticFrames.eclipticRotationInverse);
      this.rotation.set(this.transform);
      this.rotation.transpose();

      this.orientation.setComponents(0.0, 0.0, 1.0);
      this.orientation.transform(this.transform);
      this.tilt = this.orientation.angleTo(ReadableVector.UNIT_Z);
   }
}


@Override
final public Object
clone()
{
   return copyState();
}


@Override
final public Rotation
asBase()
{
   return copyState();
}

} // EarthVondrak
