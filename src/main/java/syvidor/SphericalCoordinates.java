/*
 * Mutable point given as a radius and two angles in radians, measured from the x axis in the xy
 * plane and up from that plane. transform and add convert to Cartesian in a reused buffer, work
 * there and convert back. Each such call therefore also recomputes the radius and shifts a
 * negative longitude up by a full turn. readFrom and writeTo store r, longitude and latitude as
 * three doubles.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SphericalCoordinates implements Persistable, SphericalReadable, BinaryPersistable {
  public double r, longitude, latitude;
  /**
   * Scratch vector shared by transform and add on this instance; its contents between calls mean
   * nothing.
   */
  private MutableVector3 cartesianBuffer = new MutableVector3();

  public SphericalCoordinates() { }

  /**
   * Copies the three values only; the new object gets its own buffer.
   */
  public SphericalCoordinates (final SphericalCoordinates source) {
    this.r = source.getRadius();
    this.longitude = source.getLongitude();
    this.latitude = source.getLatitude();
  }

  public SphericalCoordinates (final double r, final double longitude, final double latitude) {
    this.set (r, longitude, latitude);
  }

  public SphericalCoordinates (final DataInput input) throws IOException { this.readFrom (input); }

  protected final void finalize() throws Throwable { super.finalize(); }

  public final boolean equals (final Object anotherObj) {
    if (anotherObj == this) return true;
    if (!(anotherObj instanceof SphericalCoordinates)) return false;
    final SphericalCoordinates c = (SphericalCoordinates) anotherObj;
    // Exact comparison of stored values, so angles differing by 2π count as different.
    if ((this.r != c.r) || (this.longitude != c.longitude) || (this.latitude != c.latitude)) return false;
    return true;
  }

  public final int hashCode() {
    long v = Double.doubleToLongBits (this.r);
    int code = 31 * 17 + (int) (v ^ (v >>> 32));
    v = Double.doubleToLongBits (this.longitude);
    code = 31 * code + (int) (v ^ (v >>> 32));
    v = Double.doubleToLongBits (this.latitude);
    return 31 * code + (int) (v ^ (v >>> 32));
  }

  public final String toString() { return "(" + this.r + ", " + this.longitude + ", " + this.latitude + ")"; }

  public final double getRadius() { return this.r; }

  public final double getLongitude() { return this.longitude; }

  public final double getLatitude() { return this.latitude; }

  /**
   * Performs a rotation on the coordinates
   * @param rotation AxisRotation matrix
   */
    public final void transform (final AxisRotation rotation) {
      // After the round trip, a zero radius resets both angles to 0.
      this.toCartesian (this.cartesianBuffer);
      this.cartesianBuffer.transform (rotation);
      this.setFromCartesian (this.cartesianBuffer);
    }

  /**
   * Adds a vector to the coordinates
   * @param input Consumer
   */
    public final void add (final Consumer input) {
      this.toCartesian (this.cartesianBuffer);
      this.cartesianBuffer.add (input);
      this.setFromCartesian (this.cartesianBuffer);
    }

  /**
   * Order must match writeTo: r, then longitude, then latitude.
   */
  public final void readFrom (final DataInput input) throws IOException {
    this.r = input.readDouble();
    this.longitude = input.readDouble();
    this.latitude = input.readDouble();
  }

  public final void writeTo (final DataOutput output) throws IOException {
    output.writeDouble (this.r);
    output.writeDouble (this.longitude);
    output.writeDouble (this.latitude);
  }

  public final void setUnitRadius() { this.r = 1; }

  public final void set (final double r, final double longitude, final double latitude) {
    this.r = r;
    this.longitude = longitude;
    this.latitude = latitude;
  }

  public final SphericalCoordinates setFromCartesian (final MutableVector3 input) {
    // At the origin both angles are undefined, so they are set to 0.
    this.r = input.getNorm();
    if (this.r == 0) { this.longitude = this.latitude = 0; }
    else {
      final double x = input.getX(), y = input.getY(), z = input.getZ();
      this.longitude = MathUtil.atan2 (y, x);
      // Moves a negative angle up by a full turn, e.g. -π/2 becomes 3π/2.
      if (this.longitude < 0) this.longitude += 6.283185307179586;
      // On the z axis, x and y are zero, so this divides by zero and passes ±infinity to
      // MathUtil.atan.
      this.latitude = MathUtil.atan (z / Math.sqrt (x*x + y*y));
    }
    return this;
  }

  /**
   * z = r·sin(latitude), and the xy-plane part r·cos(latitude) is split by longitude; r = 2,
   * latitude 0, longitude π/2 gives about (0, 2, 0). The buffer is filled and returned, not a new
   * vector.
   */
  public final MutableVector3 toCartesian (final MutableVector3 buffer) {
    final double z = this.r * MathUtil.sin (this.latitude);
    final double r2 = this.r * MathUtil.cos (this.latitude);
    buffer.set (r2 * MathUtil.cos (this.longitude),
                r2 * MathUtil.sin (this.longitude),
                z);
    return buffer;
  }

  /**
   * Fills the buffer from these coordinates and returns its inverse.
   * @param buffer rotation buffer
   */
  public final ClipRegion toRotation (final ClipRegion buffer) {
      // The buffer is filled from these coordinates, and the result of invert() is returned.
      buffer.setFromSpherical (this);
      return buffer.invert();
    }
}
