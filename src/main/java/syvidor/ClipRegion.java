package syvidor;

/**
 * Mutable 3x3 rotation matrix. A vector v is turned into M v; the methods change this matrix in
 * place and return it so that calls can be chained.
 */
public class ClipRegion implements AxisRotation {
  /**
   * mRC is row R, column C. Nothing keeps the matrix orthonormal, so after set() with arbitrary
   * values invert() is no longer an inverse.
   */
  public double m00, m01, m02,
                m10, m11, m12,
                m20, m21, m22;

  /**
   * Constructs the identity.
   */
  public ClipRegion() { this.setIdentity(); }

  public ClipRegion (final AxisRotation source) { this.set (source); }

  public ClipRegion (final double m00, final double m01, final double m02,
                     final double m10, final double m11, final double m12,
                     final double m20, final double m21, final double m22) {
    this.set (m00, m01, m02, m10, m11, m12, m20, m21, m22);
  }

  /**
   * A rotation by angle (radians, counter-clockwise) about the axis with index 0, 1 or 2.
   */
  public ClipRegion (final double angle, final int axis) { this.setRotation (angle, axis); }

  /**
   * The rotation about z by a, then about x by b, then about z by c, as seen from the fixed frame:
   * M = Rz(a) Rx(b) Rz(c).
   */
  public ClipRegion (final double a, final double b, final double c) { this.set (a, b, c); }

  /**
   * The orientation of an orbit: Rz(node) Rx(inclination) Rz(argument), which turns the orbital
   * plane frame into the reference frame.
   */
  public ClipRegion (final Interval angles) { this.set (angles.node, angles.inclination, angles.argument); }

  /**
   * The rotation about the direction of v by the angle |v|.
   */
  public ClipRegion (final ReadableVector v) {
    final double angle = v.getNorm();
    // A zero vector would divide by zero below. The identity is the limit as the angle goes to 0.
    if (angle == 0) {
      this.setIdentity();
      return;
    }
    // Unit axis of the rotation.
    final double x = v.getX() / angle, y = v.getY() / angle, z = v.getZ() / angle;
    final double c = Math.cos (angle), s = Math.sin (angle), t = 1 - c;
    // Rodrigues' formula. For example v = (0, 0, π/2) turns (1, 0, 0) into (0, 1, 0).
    this.set (t*x*x + c,   t*x*y - s*z, t*x*z + s*y,
              t*x*y + s*z, t*y*y + c,   t*y*z - s*x,
              t*x*z - s*y, t*y*z + s*x, t*z*z + c);
  }

  public final double getM00() { return this.m00; }

  public final double getM01() { return this.m01; }

  public final double getM02() { return this.m02; }

  public final double getM10() { return this.m10; }

  public final double getM11() { return this.m11; }

  public final double getM12() { return this.m12; }

  public final double getM20() { return this.m20; }

  public final double getM21() { return this.m21; }

  public final double getM22() { return this.m22; }

  public String toString() {
    return "[(" + this.m00 + ", " + this.m01 + ", " + this.m02 + "), ("
                + this.m10 + ", " + this.m11 + ", " + this.m12 + "), ("
                + this.m20 + ", " + this.m21 + ", " + this.m22 + ")]";
  }

  public final ClipRegion setIdentity() {
    return this.set (1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0);
  }

  public final ClipRegion set (final double m00, final double m01, final double m02,
                               final double m10, final double m11, final double m12,
                               final double m20, final double m21, final double m22) {
    this.m00 = m00; this.m01 = m01; this.m02 = m02;
    this.m10 = m10; this.m11 = m11; this.m12 = m12;
    this.m20 = m20; this.m21 = m21; this.m22 = m22;
    return this;
  }

  public final ClipRegion set (final AxisRotation r) {
    return this.set (r.getM00(), r.getM01(), r.getM02(),
                     r.getM10(), r.getM11(), r.getM12(),
                     r.getM20(), r.getM21(), r.getM22());
  }

  /**
   * Sets M = Rz(a) Rx(b) Rz(c).
   */
  public final ClipRegion set (final double a, final double b, final double c) {
    final double ca = Math.cos (a), sa = Math.sin (a);
    final double cb = Math.cos (b), sb = Math.sin (b);
    final double cc = Math.cos (c), sc = Math.sin (c);
    return this.set (ca*cc - sa*cb*sc, -ca*sc - sa*cb*cc,  sa*sb,
                     sa*cc + ca*cb*sc, -sa*sc + ca*cb*cc, -ca*sb,
                     sb*sc,             sb*cc,             cb);
  }

  /**
   * Sets this to the rotation by angle about the axis with index 0 (x), 1 (y) or 2 (z).
   */
  public final ClipRegion setRotation (final double angle, final int axis) {
    final double c = Math.cos (angle), s = Math.sin (angle);
    switch (axis) {
      case 0:  return this.set (1.0, 0.0, 0.0,  0.0, c, -s,  0.0, s, c);
      case 1:  return this.set (c, 0.0, s,  0.0, 1.0, 0.0,  -s, 0.0, c);
      case 2:  return this.set (c, -s, 0.0,  s, c, 0.0,  0.0, 0.0, 1.0);
      default: throw new IllegalArgumentException ("axis " + axis);
    }
  }

  /**
   * Sets this to the rotation that turns the x axis to the direction of the given longitude and
   * latitude, the y axis to the east and the z axis to the north there: M = Rz(longitude)
   * Ry(-latitude).
   */
  public final ClipRegion setFromSpherical (final SphericalReadable s) {
    final double cl = Math.cos (s.getLongitude()), sl = Math.sin (s.getLongitude());
    final double cb = Math.cos (s.getLatitude()), sb = Math.sin (s.getLatitude());
    return this.set (cl * cb, -sl, -cl * sb,
                     sl * cb,  cl, -sl * sb,
                     sb,       0.0, cb);
  }

  /**
   * Follows this rotation by r: M becomes r M.
   */
  public final ClipRegion multiply (final AxisRotation r) {
    // All nine products are evaluated before set() writes any entry, so none reads an overwritten
    // value, and multiply(this) squares the matrix.
    return this.set (
        r.getM00() * this.m00 + r.getM01() * this.m10 + r.getM02() * this.m20,
        r.getM00() * this.m01 + r.getM01() * this.m11 + r.getM02() * this.m21,
        r.getM00() * this.m02 + r.getM01() * this.m12 + r.getM02() * this.m22,
        r.getM10() * this.m00 + r.getM11() * this.m10 + r.getM12() * this.m20,
        r.getM10() * this.m01 + r.getM11() * this.m11 + r.getM12() * this.m21,
        r.getM10() * this.m02 + r.getM11() * this.m12 + r.getM12() * this.m22,
        r.getM20() * this.m00 + r.getM21() * this.m10 + r.getM22() * this.m20,
        r.getM20() * this.m01 + r.getM21() * this.m11 + r.getM22() * this.m21,
        r.getM20() * this.m02 + r.getM21() * this.m12 + r.getM22() * this.m22);
  }

  /**
   * Follows this rotation by a rotation by angle about the axis with index 0, 1 or 2.
   */
  public final ClipRegion rotate (final double angle, final int axis) {
    // Allocates a temporary matrix on every call.
    return this.multiply (new ClipRegion (angle, axis));
  }

  public final ClipRegion transpose() {
    double t;
    // Swapping the three off-diagonal pairs; the diagonal stays as it is.
    t = this.m01; this.m01 = this.m10; this.m10 = t;
    t = this.m02; this.m02 = this.m20; this.m20 = t;
    t = this.m12; this.m12 = this.m21; this.m21 = t;
    return this;
  }

  /**
   * The inverse of a rotation is its transpose.
   */
  public final ClipRegion invert() { return this.transpose(); }

  /**
   * True when the matrix also mirrors, i.e. its determinant is negative.
   */
  public final boolean isReflection() {
    return this.m00 * (this.m11 * this.m22 - this.m12 * this.m21)
         - this.m01 * (this.m10 * this.m22 - this.m12 * this.m20)
         + this.m02 * (this.m10 * this.m21 - this.m11 * this.m20) < 0;
  }

  /**
   * The angles a, b, c with M = Rz(a) Rx(b) Rz(c), b from 0 to pi. When b is 0 or pi only a + c
   * (or a - c) is defined, and c is taken as 0.
   */
  public final Interval toOrientation() {
    // Rounding can push m22 just outside [-1, 1], where acos returns NaN.
    final double b = Math.acos (Math.max (-1.0, Math.min (1.0, this.m22)));
    // m02 = sin a·sin b and m12 = −cos a·sin b, so both are zero only when sin b is 0. Then m00
    // and m10 are the cosine and sine of a + c (b = 0) or a − c (b = π).
    if (this.m02 == 0.0 && this.m12 == 0.0) {
      return new Interval (Math.atan2 (this.m10, this.m00), b, 0.0);
    }
    // For b strictly between 0 and π, sin b is positive, so dividing it out keeps the signs atan2
    // needs.
    return new Interval (Math.atan2 (this.m02, -this.m12), b, Math.atan2 (this.m20, this.m21));
  }

  /**
   * The image M z of the z axis.
   */
  public final Vector32 getZAxis() { return new Vector32 (this.m02, this.m12, this.m22); }
}
