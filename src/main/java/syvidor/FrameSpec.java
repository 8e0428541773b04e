package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A rigid frame: a point v is first translated, then rotated, giving rotation (v + translation).
 * The mutators change this frame and return it so that calls can be chained.
 */
public class FrameSpec implements PositionVelocityPair {
  public final ClipRegion rotation = new ClipRegion();

  public final Vector3 translation = new Vector3();

  public FrameSpec() {}

  public FrameSpec (final PositionVelocityPair source) { this.copyFrom (source); }

  public FrameSpec (final AxisRotation rotation, final Vector3 translation) {
    this.rotation.set (rotation);
    this.translation.set (translation);
  }

  public final Consumer getPosition() { return this.translation; }

  public final AxisRotation getRotation() { return this.rotation; }

  /**
   * Sets this frame to the identity.
   */
  public FrameSpec reset() {
    this.rotation.setIdentity();
    // The translation is reset to the zero vector.
    this.translation.set (new Vector3());
    return this;
  }

  public FrameSpec copyFrom (final PositionVelocityPair source) {
    this.rotation.set (source.getRotation());
    this.translation.set (source.getPosition());
    return this;
  }

  /**
   * Follows this frame by the rotation r.
   */
  public FrameSpec rotate (final AxisRotation r) {
    this.rotation.multiply (r);
    return this;
  }

  /**
   * Follows this frame by a shift of t: translation becomes translation + R^-1 t.
   */
  public FrameSpec setTranslation (final Consumer t) {
    // The shift t acts after the rotation, and R (v + T) + t = R (v + T + R^-1 t). A copy of the
    // rotation is inverted so that this frame's own rotation stays unchanged.
    this.translation.add (new Vector3 (t.getX(), t.getY(), t.getZ()).transform (new ClipRegion (this.rotation).invert()));
    return this;
  }

  /**
   * Follows this frame by the frame p.
   */
  public final FrameSpec applyPair (final PositionVelocityPair p) {
    // The translation must be updated with the old rotation, before the multiply below changes it.
    // The reasoning is the same as in setTranslation, with t = p's position.
    this.translation.add (new Vector3 (p.getPosition().getX(), p.getPosition().getY(), p.getPosition().getZ())
        .transform (new ClipRegion (this.rotation).invert()));
    this.rotation.multiply (p.getRotation());
    return this;
  }

  /**
   * Replaces this frame by its inverse, which is rotation^-1 followed by -translation.
   */
  public final FrameSpec invert() {
    // invert works in place. The inverse of w = R (v + T) is v = R^-1 w - T = R^-1 (w - R T), so
    // the new translation is -R T.
    this.rotation.invert();
    this.translation.negate();
    // The inner invert turns R^-1 back into R, giving -R T. The next line leaves R^-1 in place.
    this.translation.transform (this.rotation.invert());
    this.rotation.invert();
    return this;
  }

  /**
   * Removes the rounding drift of the rotation by making its rows orthonormal again.
   */
  public FrameSpec normalize() {
    // Gram-Schmidt: row 0 is normalized, and row 1 loses its part along row 0 and is normalized.
    // Rows 0 and 1 must be neither zero nor parallel.
    final Vector32 a = new Vector32 (this.rotation.m00, this.rotation.m01, this.rotation.m02).normalize();
    final Vector32 b = new Vector32 (this.rotation.m10, this.rotation.m11, this.rotation.m12);
    b.addScaled (a, -a.dot (b)).normalize();
    // Row 2 is discarded and rebuilt as a × b, which keeps the matrix a right-handed rotation.
    final Vector32 c = new Vector32 (a).crossWith (b);
    this.rotation.set (a.x, a.y, a.z, b.x, b.y, b.z, c.x, c.y, c.z);
    return this;
  }

  /**
   * Reads the nine matrix elements row by row, then the translation.
   */
  public void readFields (final DataInput in) throws IOException {
    final ClipRegion r = this.rotation;
    // Java evaluates arguments left to right, so the reads fill m00 through m22 in stream order.
    r.set (in.readDouble(), in.readDouble(), in.readDouble(),
           in.readDouble(), in.readDouble(), in.readDouble(),
           in.readDouble(), in.readDouble(), in.readDouble());
    this.translation.readFrom (in);
  }

  public void writeFields (final DataOutput out) throws IOException {
    final ClipRegion r = this.rotation;
    // This is the order in which readFields reads the values back.
    out.writeDouble (r.m00); out.writeDouble (r.m01); out.writeDouble (r.m02);
    out.writeDouble (r.m10); out.writeDouble (r.m11); out.writeDouble (r.m12);
    out.writeDouble (r.m20); out.writeDouble (r.m21); out.writeDouble (r.m22);
    this.translation.writeTo (out);
  }
}
