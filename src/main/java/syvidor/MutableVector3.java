/*
 * Mutable three-component double vector. Arithmetic changes the vector in place, and the add,
 * subtract and scale variants that return a value return this for chaining. transform applies a
 * 3×3 rotation matrix, and readFrom and writeTo store x, y, z as three doubles in that order.
 * Equality and hashing use the exact current component values.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class MutableVector3 implements Persistable, ReadablePosition, BinaryPersistable {
  /**
   * Public, so any holder can change them; equals and hashCode follow whatever values they hold at
   * the time.
   */
  public double x, y, z;

  public MutableVector3() {}

  public MutableVector3 (final ReadablePosition position) { this.copyFrom (position); }

  public MutableVector3 (final double x, final double y, final double z) { this.set (x, y, z); }

  public MutableVector3 (final DataInput input) throws IOException { this.readFrom (input); }

  protected void finalize() throws Throwable { super.finalize(); }

  /**
   * Uses ==, so 0.0 and -0.0 count as equal and a vector with a NaN component equals only itself.
   */
  public final boolean equals (final Object anotherObj) {
    if (anotherObj == this) return true;
    if (!(anotherObj instanceof MutableVector3)) return false;
    final MutableVector3 v = (MutableVector3) anotherObj;
    if ((this.x != v.x) || (this.y != v.y) || (this.z != v.z)) return false;
    return true;
  }

  /**
   * Combines each component's 64-bit pattern, folded to 32 bits by xoring its halves, with the
   * usual 31 multiplier.
   */
  public int hashCode() {
    long v = Double.doubleToLongBits (this.x);
    int code = 31 * 17 + (int) (v ^ (v >>> 32));
    v = Double.doubleToLongBits (this.y);
    code = 31 * code + (int) (v ^ (v >>> 32));
    v = Double.doubleToLongBits (this.z);
    return 31 * code + (int) (v ^ (v >>> 32));
  }

  public String toString() { return "(" + this.x + ", " + this.y + ", " + this.z + ")"; }

  public final double getX() { return this.x; }

  public final double getY() { return this.y; }

  public final double getZ() { return this.z; }

  public final double getNorm() { return Math.sqrt (this.getNormSquared()); }

  public final double getNormSquared() {
    return this.x * this.x + this.y * this.y + this.z * this.z;
  }

  public final double distanceTo (final MutableVector3 anotherPosition) {
    return Math.sqrt (this.distanceSquaredTo (anotherPosition));
  }

  /**
   * Returns the squared distance without a square root; distanceTo takes the root of this.
   */
  public final double distanceSquaredTo (final ReadablePosition anotherPosition) {
    final double dx = anotherPosition.getX() - this.x;
    final double dy = anotherPosition.getY() - this.y;
    final double dz = anotherPosition.getZ() - this.z;
    return dx * dx + dy * dy + dz * dz;
  }

  /**
   * Old components are copied to locals first because every new component needs all three old
   * ones; writing this.x first would feed the new x into y and z. Each new component is one matrix
   * row dotted with (x, y, z).
   */
  public final void transform (final AxisRotation r) {
    final double x = this.x, y = this.y, z = this.z;
    this.x = r.getM00() * x + r.getM01() * y + r.getM02() * z;
    this.y = r.getM10() * x + r.getM11() * y + r.getM12() * z;
    this.z = r.getM20() * x + r.getM21() * y + r.getM22() * z;
  }

  public final void add (final Consumer c) {
    this.x += c.getX();
    this.y += c.getY();
    this.z += c.getZ();
  }

  /**
   * Moves this vector into the frame of the pair: it is translated by the pair's position, then
   * turned by the pair's rotation.
   */
  public final void transform (final PositionVelocityPair pair) {
    // Swapping these two calls gives a different point whenever the offset is nonzero and the
    // rotation is not the identity.
    this.add (pair.getPosition());
    this.transform (pair.getRotation());
  }

  /**
   * Order must match writeTo. A stream ending early throws from readDouble and can leave earlier
   * components already overwritten.
   */
  public final void readFrom (final DataInput input) throws IOException {
    this.x = input.readDouble();
    this.y = input.readDouble();
    this.z = input.readDouble();
  }

  public final void writeTo (final DataOutput output) throws IOException {
    output.writeDouble (this.x);
    output.writeDouble (this.y);
    output.writeDouble (this.z);
  }

  public void setX (final double x) { this.x = x; }

  public void setY (final double y) { this.y = y; }

  public void setZ (final double z) { this.z = z; }

  public void setZero() {
    this.x = 0;
    this.y = 0;
    this.z = 0;
  }

  public void copyFrom (final ReadablePosition source) {
    this.x = source.getX();
    this.y = source.getY();
    this.z = source.getZ();
  }

  public void set (final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Returns this, so calls chain, e.g. v.add(a).scale(2) adds a and then doubles the sum.
   */
  public MutableVector3 add (final ReadablePosition anotherPosition) {
    this.x += anotherPosition.getX();
    this.y += anotherPosition.getY();
    this.z += anotherPosition.getZ();
    return this;
  }

  public MutableVector3 add (final Vector32 anotherVector) {
    this.x += anotherVector.getX();
    this.y += anotherVector.getY();
    this.z += anotherVector.getZ();
    return this;
  }

  /**
   * Adds factor times the other vector; factor -1 makes it a subtraction.
   */
  public MutableVector3 addScaled (final ReadableVector anotherVector, final double factor) {
    this.x += anotherVector.getX() * factor;
    this.y += anotherVector.getY() * factor;
    this.z += anotherVector.getZ() * factor;
    return this;
  }

  public MutableVector3 add (final double dx, final double dy, final double dz) {
    this.x += dx;
    this.y += dy;
    this.z += dz;
    return this;
  }

  public MutableVector3 subtract (final ReadablePosition anotherPosition) {
    this.x -= anotherPosition.getX();
    this.y -= anotherPosition.getY();
    this.z -= anotherPosition.getZ();
    return this;
  }

  public MutableVector3 subtract (final Vector32 anotherVector) {
    this.x -= anotherVector.getX();
    this.y -= anotherVector.getY();
    this.z -= anotherVector.getZ();
    return this;
  }

  public MutableVector3 subtractScaled (final Vector32 anotherVector, final double factor) {
    this.x -= anotherVector.getX() * factor;
    this.y -= anotherVector.getY() * factor;
    this.z -= anotherVector.getZ() * factor;
    return this;
  }

  public MutableVector3 subtract (final double dx, final double dy, final double dz) {
    this.x -= dx;
    this.y -= dy;
    this.z -= dz;
    return this;
  }

  /**
   * Scaling by 0 gives the zero vector, as setZero does.
   */
  public MutableVector3 scale (final double scalar) {
    this.x *= scalar;
    this.y *= scalar;
    this.z *= scalar;
    return this;
  }
}
