package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A mutable 3D vector for velocities, accelerations and directions. The mutators change this vector
 * and return it so that calls can be chained.
 */
public class Vector32 implements ReadableVector, Persistable {
  /**
   * The fields are public, so direct writes bypass setX, setY, setZ and setComponents.
   */
  public double x, y, z;

  public Vector32() {}

  public Vector32 (final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vector32 (final ReadableVector v) {
    this.x = v.getX();
    this.y = v.getY();
    this.z = v.getZ();
  }

  public Vector32 (final ReadablePosition p) {
    this.x = p.getX();
    this.y = p.getY();
    this.z = p.getZ();
  }

  /**
   * The vector from a to b.
   */
  public Vector32 (final ReadablePosition a, final ReadablePosition b) {
    // b minus a, so the vector points from a to b.
    this.x = b.getX() - a.getX();
    this.y = b.getY() - a.getY();
    this.z = b.getZ() - a.getZ();
  }

  /**
   * Compares with ==, so NaN components never compare equal and 0.0 equals -0.0.
   */
  public boolean equals (final Object anotherObj) {
    if (anotherObj == this) return true;
    if (!(anotherObj instanceof Vector32)) return false;
    final Vector32 v = (Vector32) anotherObj;
    return this.x == v.x && this.y == v.y && this.z == v.z;
  }

  /**
   * Each component's bits are folded to 32 by an xor of the high and low halves, then mixed with
   * 17 and 31.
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

  /**
   * No square root is taken, which is enough for comparing lengths.
   */
  public final double getNormSquared() { return this.x * this.x + this.y * this.y + this.z * this.z; }

  /**
   * This is an exact test: -0.0 counts as zero, but a tiny component does not.
   */
  public final boolean isZero() { return this.x == 0 && this.y == 0 && this.z == 0; }

  public final double distanceTo (final ReadableVector v) {
    return Math.sqrt (this.distanceSquaredTo (v));
  }

  public final double distanceSquaredTo (final ReadableVector v) {
    // The sign of each difference drops out once it is squared.
    final double dx = v.getX() - this.x, dy = v.getY() - this.y, dz = v.getZ() - this.z;
    return dx * dx + dy * dy + dz * dz;
  }

  public final double dot (final ReadableVector v) {
    return this.x * v.getX() + this.y * v.getY() + this.z * v.getZ();
  }

  /**
   * The angle between the two vectors, in radians from 0 to pi.
   */
  public final double angleTo (final ReadableVector v) {
    // The cross product's length is |a||b| sin and the dot product is |a||b| cos, so atan2 needs
    // no normalising. It stays accurate near 0 and pi, where acos would lose digits. A zero vector
    // gives 0.
    final double cx = this.y * v.getZ() - this.z * v.getY();
    final double cy = this.z * v.getX() - this.x * v.getZ();
    final double cz = this.x * v.getY() - this.y * v.getX();
    return Math.atan2 (Math.sqrt (cx * cx + cy * cy + cz * cz), this.dot (v));
  }

  /**
   * The angle of the projection on the x-y plane, counter-clockwise from the x axis, from -pi to pi.
   */
  public final double azimuth() { return Math.atan2 (this.y, this.x); }

  public void setX (final double x) { this.x = x; }

  public void setY (final double y) { this.y = y; }

  public void setZ (final double z) { this.z = z; }

  /**
   * set, copyFrom, setZero and setDifference all go through this method. add, subtract, scale,
   * negate and crossWith write the fields directly.
   */
  public void setComponents (final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final Vector32 set (final double x, final double y, final double z) {
    this.setComponents (x, y, z);
    return this;
  }

  public final Vector32 set (final ReadableVector v) {
    this.setComponents (v.getX(), v.getY(), v.getZ());
    return this;
  }

  /**
   * Same effect as set(ReadableVector), but unlike set this method can be overridden.
   */
  public Vector32 copyFrom (final ReadableVector v) {
    this.setComponents (v.getX(), v.getY(), v.getZ());
    return this;
  }

  public final Vector32 copyFrom (final ReadablePosition p) {
    this.setComponents (p.getX(), p.getY(), p.getZ());
    return this;
  }

  public final Vector32 setZero() {
    this.setComponents (0.0, 0.0, 0.0);
    return this;
  }

  /**
   * Sets this vector to the vector from one point to another.
   */
  public void setDifference (final ReadablePosition from, final ReadablePosition to) {
    this.setComponents (to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
  }

  public Vector32 add (final double dx, final double dy, final double dz) {
    this.x += dx;
    this.y += dy;
    this.z += dz;
    return this;
  }

  public final Vector32 add (final ReadableVector v) { return this.add (v.getX(), v.getY(), v.getZ()); }

  public final Vector32 add (final Consumer c) { return this.add (c.getX(), c.getY(), c.getZ()); }

  public final Vector32 add (final ReadablePosition p) { return this.add (p.getX(), p.getY(), p.getZ()); }

  /**
   * Example: (1, 0, 0).addScaled((0, 2, 0), 0.5) gives (1, 1, 0).
   */
  public final Vector32 addScaled (final ReadableVector v, final double factor) {
    return this.add (v.getX() * factor, v.getY() * factor, v.getZ() * factor);
  }

  public Vector32 subtract (final double dx, final double dy, final double dz) {
    this.x -= dx;
    this.y -= dy;
    this.z -= dz;
    return this;
  }

  public final Vector32 subtract (final ReadableVector v) { return this.subtract (v.getX(), v.getY(), v.getZ()); }

  public Vector32 scale (final double factor) {
    this.x *= factor;
    this.y *= factor;
    this.z *= factor;
    return this;
  }

  public Vector32 negate() {
    this.x = -this.x;
    this.y = -this.y;
    this.z = -this.z;
    return this;
  }

  /**
   * A zero vector gives NaN components.
   */
  public Vector32 setLength (final double length) {
    // Example: (3, 4, 0).setLength(10) gives (6, 8, 0). A negative length reverses the direction.
    return this.scale (length / this.getNorm());
  }

  public Vector32 normalize() { return this.setLength (1.0); }

  /**
   * Replaces this vector with its cross product this x (x, y, z).
   */
  public Vector32 crossWith (final double x, final double y, final double z) {
    // Every product uses the old components, so the new ones wait in temporaries until all three
    // are known.
    final double cx = this.y * z - this.z * y;
    final double cy = this.z * x - this.x * z;
    final double cz = this.x * y - this.y * x;
    this.x = cx;
    this.y = cy;
    this.z = cz;
    return this;
  }

  public final Vector32 crossWith (final ReadableVector v) { return this.crossWith (v.getX(), v.getY(), v.getZ()); }

  /**
   * Returns the cross product this x v as a new vector; this vector is not changed.
   */
  public final Vector32 crossProduct (final ReadableVector v) { return new Vector32 (this).crossWith (v); }

  /**
   * Turns this vector into M v.
   */
  public final Vector32 transform (final AxisRotation r) {
    // All three arguments are computed from the old components before set writes any, so the
    // update can be done in place.
    return this.set (r.getM00() * this.x + r.getM01() * this.y + r.getM02() * this.z,
                     r.getM10() * this.x + r.getM11() * this.y + r.getM12() * this.z,
                     r.getM20() * this.x + r.getM21() * this.y + r.getM22() * this.z);
  }

  /**
   * Turns this direction by the rotation of the frame; a direction is not moved by the frame's
   * translation.
   */
  public final Vector32 transform (final PositionVelocityPair frame) { return this.transform (frame.getRotation()); }

  /**
   * The rotation about the direction of this vector by the given angle.
   */
  public final ClipRegion toRotation (final double angle) {
    final double norm = this.getNorm();
    // The result has length angle along this vector's direction. A zero vector gives NaN
    // components.
    return new ClipRegion (new Vector32 (this).scale (angle / norm));
  }

  /**
   * Reads x, y, z in the order writeTo writes them, 24 bytes in all.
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
}
